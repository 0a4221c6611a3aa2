// Stand-in for the platform library's ThsException, which can't be had: a small working replacement.
package ths.jdp.core.exception;

public class ThsException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ThsException(String message) {
		super(message);
	}
}
