// Stand-in for the platform library's JdpCache, which can't be had: a small working replacement.
package ths.jdp.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named in-memory caches. get and put work on the default cache. Values are kept by reference.
 */
public class JdpCache {

	private static final String DEFAULT_CACHE = "jdpCache";

	private static final Map<String, Map<String, Object>> CACHES = new ConcurrentHashMap<String, Map<String, Object>>();

	private static Map<String, Object> cache(String cacheName) {
		return CACHES.computeIfAbsent(cacheName == null ? DEFAULT_CACHE : cacheName,
				name -> new ConcurrentHashMap<String, Object>());
	}

	public static Object get(String key) {
		return cache(null).get(key);
	}

	/** A null value is not stored. */
	public static void put(String key, Object value) {
		if (value != null) {
			cache(null).put(key, value);
		}
	}

	/** Removes the entries whose key contains part, from that cache or the default one. */
	public static void evictLike(String cacheName, String part) {
		cache(cacheName).keySet().removeIf(key -> key.contains(part));
	}

	public static void clearAllCacheNames() {
		for (Map<String, Object> cache : CACHES.values()) {
			cache.clear();
		}
	}
}
