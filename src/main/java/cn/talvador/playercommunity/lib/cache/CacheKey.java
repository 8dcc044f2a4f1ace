/*
 * Describes one cached request type: a path prefix, a max age in seconds, and named parameters, of
 * which the first saltCount decide the cache key. buildKey joins the prefix with name/value pairs
 * of those leading parameters and passes the result to HashUtil.hash. toJson maps every parameter
 * name to its value for the request body. Both methods accept either plain values in parameter
 * order or a single ParamHolder that supplies values by index.
 */
package cn.talvador.playercommunity.lib.cache;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import cn.talvador.playercommunity.legacy.lib.util.HashUtil;

/**
 * 构造Key的类
 */
public class CacheKey {

	private String prefix;
	private String[] paramKeys;
	/**
	 * Number of leading paramKeys whose values set the cache key; the constructor requires it to
	 * be at most paramCount().
	 */
	private int saltCount;
	private int maxAge;
	
	public CacheKey(String keyPrefix, int maxAge, int saltCount, String... paramKeys) {
		this.prefix = keyPrefix;
		this.maxAge = maxAge;
		this.saltCount = saltCount;
		this.paramKeys = paramKeys;
		
		// A saltCount above the number of parameter names would index past paramKeys in buildKey,
		// so construction fails here instead.
		if (saltCount > paramCount()) {
			throw new IllegalArgumentException("No way! paramsAsSalt cannot be larger than actual count of paramKeys.");
		}
	}
	
	public String getPrefix() {
		return prefix;
	}

	public int paramCount() {
		// A null varargs array counts as zero parameters.
		return paramKeys != null ? paramKeys.length : 0;
	}

	public int getMaxAge() {
		return maxAge;
	}
	
	/**
	 * 用来产生key，指定的前saltCount为产生key的参数
	 */
	public String buildKey(Object... values) {
		if (saltCount > 0 && values != null) {
			ParamHolder holder = findReader(values);
			String key = prefix;
			for (int i = 0; i < saltCount; i++) {
				// With prefix "user/info", keys ("uid","lang"), saltCount 1 and values (7,"en"),
				// the string hashed is "user/infouid7", so lang does not change the key.
				key += paramKeys[i] + (holder != null ? holder.get(i) : values[i]);
			}
			key = HashUtil.hash(key);
			return key;
		} else {
			// With no salt parameters, or a null values array, every call shares one key built
			// from the prefix alone.
			return HashUtil.hash(prefix);
		}
	}

	/**
	 * 构造一个请求的json，在NetworkCache中发出
	 */
	public JSONObject toJson(Object... values) {
		ParamHolder holder = findReader(values);
		// The check rejects a null on one side, differing lengths when no ParamHolder is used, or
		// a ParamHolder whose size differs from paramCount(). The holder size check applies even
		// when both arrays are the same reference.
		if (paramKeys != values
				&& (paramKeys == null || values == null
						|| (paramKeys.length != values.length && holder == null))
				|| (holder != null && holder.size() != paramCount())) {
			throw new IllegalArgumentException("paramKeys and paramValues do not match, keys="
					+ Arrays.toString(paramKeys) + ", values="
					+ Arrays.toString(holder != null ? holder.values() : values));
		}

		JSONObject json;
		try {
			json = new JSONObject();
			for (int i = 0; i < paramCount(); i++) {
				json.put(paramKeys[i], holder != null ? holder.get(i) : values[i]);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			// A JSONException yields null rather than a partly filled object.
			json = null;
		}

		return json;
	}

	private ParamHolder findReader(Object[] values) {
		// Values are read through a holder only when there is exactly one argument and it is a
		// ParamHolder; otherwise they are used by position.
		boolean containHolder = values != null && values.length == 1
				&& values[0] instanceof ParamHolder;
		return containHolder ? (ParamHolder) values[0] : null;
	}
}
