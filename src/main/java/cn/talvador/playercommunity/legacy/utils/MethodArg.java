/*
 * Pairs a value with its declared parameter type, which a null value could not provide for method
 * lookup.
 */
package cn.talvador.playercommunity.legacy.utils;

final class MethodArg {
	private final Class type;
	private final Object value;

	public MethodArg(Object value, Class type) {
		this.value = value;
		this.type = type;
	}

	Object getValue() {
		return value;
	}

	Class getType() {
		return type;
	}
}
