// Stand-in for the platform library's Cache, which can't be had: a small working replacement.
package ths.jdp.core.cache;

/**
 * Reads and writes the same default cache as JdpCache.
 */
public class Cache {

	public static Object getValue(String key) {
		return JdpCache.get(key);
	}

	public static void putValue(String key, Object value) {
		JdpCache.put(key, value);
	}
}
