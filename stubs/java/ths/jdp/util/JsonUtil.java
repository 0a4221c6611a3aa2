// Stand-in for the platform library's JsonUtil, which can't be had: a small working replacement on Jackson.
package ths.jdp.util;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Malformed or null input throws an unchecked exception. Unknown JSON properties are ignored.
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String toJson(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static <T> T toObject(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, type);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> json2map(String json) {
		return toObject(json, Map.class);
	}

	public static <T> List<T> json2list(String json, Class<T> type) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, type));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
