/*
 * Precondition helpers used by MapController: check throws NullPointerException with the message
 * when its condition is false, and checkArgument throws IllegalArgumentException.
 */
package com.qualeria.culturalShanghai.theThird.Map.map;

public class Utils {

	public static void check(boolean expression, String errorMessage) {
		if (!expression)
			 throw new NullPointerException(errorMessage);
	}

	public static void checkArgument(boolean expression, String errorMessage) {
		if (!expression)
			throw new IllegalArgumentException(errorMessage);
	}

	/**
	 * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5.
	 */
	public static String timeConvert(long second) {
		long hs = second % 60;
		second /= 60;
		long ms = second % 60;
		return (second / 60) + "\u02b1" + ms + "\ufffd\ufffd" + hs + "\ufffd\ufffd";
	}
}
