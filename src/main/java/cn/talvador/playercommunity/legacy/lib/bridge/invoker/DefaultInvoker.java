/*
 * Builds a bridge method's argument array from the URL and calls the method by reflection. Any
 * failure becomes a logged null result.
 */
package cn.talvador.playercommunity.legacy.lib.bridge.invoker;

import android.net.Uri;

import cn.talvador.playercommunity.legacy.common.ui.UiHost;
import cn.talvador.playercommunity.legacy.lib.bridge.annotation.BridgeParam;
import cn.talvador.playercommunity.legacy.lib.log.Logger;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Calls a bridge method by reflection: @BridgeParam arguments come from the query parameters
 * (their default when absent), converted to the parameter's type; any other argument is the host.
 */
public class DefaultInvoker {

    public Object invoke(Object target, Method method, UiHost host, Uri uri) {
        Class<?>[] types = method.getParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        Object[] args = new Object[types.length];
        try {
            for (int i = 0; i < types.length; i++) {
                BridgeParam param = null;
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof BridgeParam) {
                        param = (BridgeParam) annotation;
                    }
                }
                // An unannotated parameter gets the host whatever its type; if the host does not
                // fit that type, invoke throws and the error is logged.
                if (param == null) {
                    args[i] = host;
                } else {
                    // A value that is present but empty stays empty and is not replaced by the
                    // default.
                    String value = uri.getQueryParameter(param.name());
                    args[i] = convert(types[i], value != null ? value : param.defaultValue());
                }
            }
            return method.invoke(target, args);
        } catch (Exception e) {
            Logger.error("Bridge call %s failed: %s", uri, e);
            return null;
        }
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            // Empty text becomes 0, while "abc" throws NumberFormatException and fails the whole
            // call.
            return value.length() == 0 ? 0 : Integer.parseInt(value);
        } else if (type == long.class) {
            return value.length() == 0 ? 0L : Long.parseLong(value);
        } else if (type == boolean.class) {
            // Only "true", in any letter case, gives true; anything else is false.
            return Boolean.parseBoolean(value);
        }
        // Any other parameter type receives the raw string.
        return value;
    }
}
