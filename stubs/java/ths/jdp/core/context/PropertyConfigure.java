// Stand-in for the platform library's PropertyConfigure, which can't be had: a small working replacement.
package ths.jdp.core.context;

import java.io.InputStream;
import java.util.Properties;

public class PropertyConfigure {

	private static Properties properties;

	/**
	 * The JVM system property of that name when set, else the value in jdp.properties on the
	 * classpath, else null.
	 */
	public static Object getProperty(String key) {
		String value = System.getProperty(key);
		return value != null ? value : load().getProperty(key);
	}

	private static synchronized Properties load() {
		if (properties == null) {
			properties = new Properties();
			try (InputStream in = PropertyConfigure.class.getClassLoader().getResourceAsStream("jdp.properties")) {
				if (in != null) {
					properties.load(in);
				}
			} catch (Exception e) {
				throw new IllegalStateException("jdp.properties can't be read", e);
			}
		}
		return properties;
	}
}
