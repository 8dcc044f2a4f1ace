/*
 * Calls non-public methods of the input method service by reflection. Each argument is paired with
 * its declared parameter type in a MethodArg, so the exact overload can be found even for null
 * values.
 */
package cn.talvador.playercommunity.legacy.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

import java.lang.reflect.Method;

public class InputMethodHelper {

	/**
	 * Calls windowDismissed with the window token, then startGettingWindowFocus with a null View.
	 * Either call is silently skipped if that method is not found.
	 */
	public static void resetInputMethod(Context context,
			final IBinder binderToken) {
		Object impl = context.getSystemService(Context.INPUT_METHOD_SERVICE);

		invokeHiddenMethod(impl, "windowDismissed", new MethodArg(
				binderToken, IBinder.class));
		invokeHiddenMethod(impl, "startGettingWindowFocus", new MethodArg(
				null, View.class));
	}


	public static void invokeHiddenMethod(Object object, String methodName,
			MethodArg... methodArgs) {
		if (null != object) {
			try {
				Class<?>[] parameterTypes = (methodArgs == null) ? new Class<?>[0]
						: new Class<?>[methodArgs.length];
				Object[] args = (methodArgs == null) ? new Object[0]
						: new Object[methodArgs.length];
				if (null != methodArgs) {
					for (int x = 0, len = parameterTypes.length; x < len; x++) {
						parameterTypes[x] = methodArgs[x].getType();
						args[x] = methodArgs[x].getValue();
					}
				}

				// getDeclaredMethod searches only the runtime class itself, not its superclasses.
				// Any failure, including a missing method, is swallowed.
				Method method = object.getClass().getDeclaredMethod(methodName,
						parameterTypes);
				method.setAccessible(true);
				method.invoke(object, args);
			} catch (Throwable e) {}
		}
	}
}
