// Stand-in for the platform library's Tool, which can't be had: a small working replacement.
package ths.jdp.util;

public class Tool {

	/** Null or blank text. */
	public static boolean isNull(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** Text that parses as an int. */
	public static boolean isInt(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
