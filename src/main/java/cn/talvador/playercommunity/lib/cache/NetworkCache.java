/*
 * Serves JSON API results through two cache tiers: an in-memory LruCache and a DiskLruCache that
 * is opened asynchronously on the executor. Lookups build a hashed key from a CacheKey, try
 * memory, then disk via getOrLoad, and fall back to fetchAndCache, which calls the Finder.
 * Concurrent fetches for one key are merged in pendingRequests, so every waiting callback receives
 * the single result; concurrent disk reads are merged in loadingKeys. Callbacks are posted to the
 * main thread when async is set and the caller is not already on it.
 */
package cn.talvador.playercommunity.lib.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import cn.talvador.playercommunity.legacy.lib.log.Logger;
import cn.talvador.playercommunity.lib.storage.DiskLruCache;
import android.util.LruCache;

/**
 * NetworkCache类，会向外传送请求结果，建立文件缓存
 */
public class NetworkCache {

	/**
	 * Used by dispatchResult to hand callbacks to the main looper.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Maps a cache key to the list of ResultCallbacks waiting on its network fetch; the presence
	 * of a key marks a fetch as running.
	 */
	private final Map pendingRequests = new HashMap();
    /**
     * Keys currently being read from disk; a second reader for the same key polls this map instead
     * of reading again.
     */
    private final Map loadingKeys = new HashMap();
    
	LruCache memoryCache;
    /**
     * Null until DiskCacheOpenTask runs; readers wait on diskLock until it is set.
     */
    DiskLruCache diskCache;
    final Object diskLock = new Object();
    
    private Finder networkLoader;
    private ExecutorService executor; // 负责调用网络Finder的连接池
    private String keyPrefix;

	public NetworkCache(File root, Finder loader, int memSize, int diskSize) {
		this(root, loader, memSize, diskSize, 2, 4);
	}

	public NetworkCache(File root, Finder loader, int memSize, int diskSize, int poolSize, int maxPoolSize) {
		networkLoader = loader;
		executor = new ThreadPoolExecutor(poolSize, maxPoolSize, 60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue(), Executors.defaultThreadFactory());
		// Sizes are raised to a floor of 1 MiB for memory and 2 MiB for disk; for example, a
		// memSize of 512000 becomes 1048576.
		initCaches(root, memSize < 1024 * 1024 ? 1024 * 1024 : memSize, diskSize < 2 * 1024 * 1024 ? 2 * 1024 * 1024
				: diskSize);
	}

	private void initCaches(File root, int memSize, int diskSize) {
		memoryCache = new MemoryCache(this, memSize);
		// The disk cache opens on the executor so construction does not block on disk I/O; other
		// paths wait on diskLock until it is ready.
		executor.execute(new DiskCacheOpenTask(this, root, diskSize));
	}
	
	public void setKeyPrefix(String prefix) {
		// Prepended to every CacheKey prefix to form the request uri in fetchAndCache.
		keyPrefix = prefix;
	}

	public JSONObject getJson(CacheKey key, Object... values) {
		Logger.debug(">>>>> HTTP request: %s", key.getPrefix());

		// Returns whatever is cached at once, even if expired, and queues a background refresh
		// when the entry is missing or stale. The result is null when neither tier holds the entry
		// or when a fetch for the key is already pending.
		String cacheKey = key.buildKey(values);
		JsonResponse response = getFromMemory(cacheKey, false);
		if (response == null || isExpired(response)) {
			if (response == null) {
				// Only a memory miss reads disk synchronously here; an expired memory hit is
				// returned as it is.
				response = getOrLoad(cacheKey, false);
			}
			executor.execute(new NetworkLoadTask(this, cacheKey, key, values));
		}

		return response != null ? response.json : null;
	}

	public void requestAsync(CacheKey key, boolean cacheOnly, boolean forceRefresh, boolean async,
			ResultCallback callback, Object... values) {
		Logger.debug(">>>>> HTTP request: %s", key.getPrefix());

		String cacheKey = key.buildKey(values);
		// With cacheOnly, this memory shortcut is skipped and the request goes straight to
		// CachedRequestTask.
		if (!cacheOnly) {
			JsonResponse response = getFromMemory(cacheKey, false);
			if (response != null) {
				// A memory hit is delivered at once with fromCache set to true; only if it is
				// stale is a RequestTask run afterwards.
				dispatchResult(response.json, true, response.status, 0, null, callback, async);
				if (isExpired(response)) {
					runOn(async,
							new RequestTask(this, cacheKey, key, async, forceRefresh, callback, values));
				}
				return;
			}
		}

		// not served from memory cache
		runOn(async, new CachedRequestTask(this, cacheOnly, cacheKey, callback, async, key, forceRefresh, values));
	}

	void fetchAndCache(String cacheKey, CacheKey key, boolean async, ResultCallback callback, Object... values) {
		// An empty key fails at once with error code 551, the code this method uses for each local
		// failure.
		if (cacheKey == null || "".equals(cacheKey)) {
			if (callback != null) {
				callback.onResult(null, false, 0, 551, "key is empty");
			}
			return;
		}
		synchronized (pendingRequests) {
            List list = (List) pendingRequests.get(cacheKey);
            // A fetch for this key is already running, so the callback joins its list and no
            // second network request is made; a null callback joins nothing.
            if (list != null) {
                if (callback != null) {
                	list.add(callback);
                }
                return;
            } else {
                list = new ArrayList();
                if (callback != null) {
                	list.add(callback);
                }
                // Registering the list before the lock is released makes this caller the only
                // fetcher until finishRequest removes the list.
                pendingRequests.put(cacheKey, list);
            }
        }
		
		if (networkLoader == null) {
			finishRequest(cacheKey, null, false, 0, 551, "NetworkDataLoader not set.", async);
			return;
		}

		// For example, keyPrefix "/v2/" and prefix "user/info" give the uri "/v2/user/info".
		String uri = keyPrefix != null ? keyPrefix + key.getPrefix() : key.getPrefix();
		ApiResult result = null;
		try {
			result = networkLoader.find(uri, key.toJson(values).toString());
		} finally {
			// The finally block makes sure finishRequest runs and clears the pending entry even if
			// find throws. In that case a null result reports failure while the exception still
			// propagates.
			if (result == null) {
				finishRequest(cacheKey, null, false, 0, 551, "requesting data failed.", async);
			} else if (result.code == 0) {
				// Only results with code 0 are cached. The response's status, which isExpired
				// compares with the current second, is forwarded as statusCode.
				JsonResponse response = putInMemory(cacheKey, result.data, key.getMaxAge(), async);
				finishRequest(cacheKey, result.data, false, response.status, result.code, result.message, async);
			} else {
				finishRequest(cacheKey, result.data, false, 0, result.code, result.message, async);
			}
		}
	}
	
	public JsonResponse getFromMemory(String cacheKey, boolean validate) {
		JsonResponse response = (JsonResponse) memoryCache.get(cacheKey);
		if (response != null) {
			// With validate set, an expired entry is evicted from both tiers but is still returned
			// to this caller.
			if (validate) {
				// check expired.
				if (isExpired(response)) {
					memoryCache.remove(cacheKey);
					diskCache.remove(cacheKey);
				}
			}
			return response;
		}
		return null;
	}

	private void finishRequest(String cacheKey, Object result, boolean fromCache, int statusCode,
			int errorCode, String errorMsg, boolean async) {
		List list;
		synchronized (pendingRequests) {
			// Removing the list under the lock closes the merge window, so later fetchAndCache
			// calls start a new fetch.
			list = (List) pendingRequests.remove(cacheKey);
		}
		
		// Callbacks are dispatched after the lock is released, so a slow callback does not hold up
		// other threads registering requests.
		if (list != null && list.size() > 0) {
            // deliver result to all registered callbacks
			ResultCallback cb;
            for (int i = 0; i < list.size(); i++) {
            	cb = (ResultCallback) list.get(i);
                dispatchResult(result, fromCache, statusCode, errorCode, errorMsg, cb, async);
            }
            
            // we are done with this request.
		}
	}

	public void dispatchResult(Object result, boolean fromCache, int statusCode,
			int errorCode, String errorMsg, ResultCallback callback, boolean async) {
        if (callback != null) {
            // The callback is posted to the main thread only when async is requested and the
            // current thread is not the main looper's; otherwise it runs inline.
            if (async && Looper.getMainLooper() != Looper.myLooper()) {
                // request from different thread
                mainHandler.post(new CallbackTask(this, callback, result, fromCache,
                		statusCode, errorCode, errorMsg));
            } else {
                // same thread
            	callback.onResult(result, fromCache, statusCode, errorCode, errorMsg);
            }
        }
    }

	public JsonResponse putInMemory(String cacheKey, JSONObject data, int maxAge, boolean async) {
		if (cacheKey == null || "".equals(cacheKey)) {
			return null;
		}
		// Expiry is an absolute second: at second 1000 with a maxAge of 300, the entry's expiry is
		// 1300.
		int currentSec = (int) (System.currentTimeMillis() / 1000);
		JsonResponse response = new JsonResponse(data, currentSec + maxAge);
		memoryCache.put(cacheKey, response);

		// Follow-up work for the new entry goes through PendingLoadTask, on the executor when
		// async and inline before returning otherwise.
		runOn(async, new PendingLoadTask(this, cacheKey, response.status, response));
		return response;
	}

	public JsonResponse getOrLoad(String cacheKey, boolean validate) {
		// While a network fetch for the key is pending, this returns null instead of reading disk,
		// leaving the data to that fetch's callbacks.
		synchronized (pendingRequests) {
			List list = (List) pendingRequests.get(cacheKey);
			if (list != null) {
				// a request is still pending...
			    return null;
			}
		}

		Boolean pending;
        // The first thread to claim the key in loadingKeys reads disk; later threads wait for it.
        synchronized (loadingKeys) {
            pending = (Boolean) loadingKeys.get(cacheKey);
            if (pending == null) {
                loadingKeys.put(cacheKey, Boolean.TRUE);
            }
        }

	    JsonResponse response;
        if (pending == null) {
	        // try to load from disk...
			response = loadFromDisk(cacheKey, validate);
			synchronized (loadingKeys) {
				loadingKeys.remove(cacheKey);
			}
	    } else {
	        // there is another loading task for the same key...
	        while (true) {
	            synchronized (loadingKeys) {
	                if (loadingKeys.get(cacheKey) == null) {
	                    break;
	                }
	            }
	            SystemClock.sleep(5);
	        }
	        response = (JsonResponse) memoryCache.get(cacheKey);
	    }
	    return response;
	}
	
	private JsonResponse loadFromDisk(String cacheKey, boolean validate) {
		// load from disk
		if (diskCache == null) {
            // disk cache not ready, wait...
            synchronized (diskLock) {
                while (diskCache == null) {
                    try {
                        diskLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

		CacheFileResponse response = new CacheFileResponse(this, cacheKey, validate);
		// A false return from DiskLruCache.get is reported as a null response.
		if (!diskCache.get(cacheKey, response)) {
			return null;
		}

		return response;
	}

	boolean isExpired(JsonResponse response) {
		// An entry is expired once its status second is earlier than the current second; status
		// 1300 is still valid at second 1300 and expired at 1301.
		return response.status < System.currentTimeMillis() / 1000;
	}

	public void remove(String cacheKey, boolean async) {
		// Memory is cleared at once. Disk removal goes through ClearDiskTask, which waits for the
		// disk cache, and runs on the executor when async.
		memoryCache.remove(cacheKey);

		runOn(async, new ClearDiskTask(this, cacheKey));
	}

	private void runOn(boolean async, Runnable task) {
		// With true the task is queued on the executor; with false it runs on the caller's thread
		// before returning.
		if (async) {
			executor.execute(task);
		} else {
			task.run();
		}
	}
}
