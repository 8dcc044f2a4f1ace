/*
 * Small JSON helpers for reading a long with a default and removing JSONArray elements in place.
 * Removal by index uses JSONArray.remove on API 19 and later, and otherwise reaches the array's
 * private values list by reflection; failures are printed and give null.
 */
package cn.talvador.playercommunity.legacy.lib.util;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * JSON的操作类
 */
public class JsonUtils {
	public static long getLong(JSONObject obj, String key) {
		return getLong(obj, key, 0);
	}

	public static long getLong(JSONObject obj, String key, long defValue) {
		return obj.optLong(key, defValue);
	}

	public static Object removeFromArray(JSONArray array, int index) {
		Object obj = null;
		try {
			if (index >= 0 && index < array.length()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					obj = array.remove(index);
				} else {
					Field field = JSONArray.class.getDeclaredField("values");
					field.setAccessible(true);

					List<Object> list = (List<Object>) field.get(array);
					obj = list.remove(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Always uses reflection. List.remove(Object) returns a boolean, so the result is Boolean.TRUE
	 * or FALSE rather than the element; only the first equal element goes.
	 */
	public static Object removeFromArray(JSONArray array, Object obj) {
		if (obj == null) {
			return null;
		}

		try {
			Field field = JSONArray.class.getDeclaredField("values");
			field.setAccessible(true);

			List<Object> list = (List<Object>) field.get(array);
			return list.remove(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
}
