/*
 * Reads a named int field declared on the given class by reflection, returning 0 if it is missing
 * or unreadable.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import java.lang.reflect.Field;

/** 读取类的静态字段 */

public class StaticFieldReader {
	public static int getStaticInt(Class clazz, String name) {
		int value = 0;
		try {
			Field field = clazz.getDeclaredField(name);
			field.setAccessible(true);
			value = field.getInt(clazz);
		} catch (NoSuchFieldException e) {
		} catch (Exception e) {
		}
		return value;
	}
}
