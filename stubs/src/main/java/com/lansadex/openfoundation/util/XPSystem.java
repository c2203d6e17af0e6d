// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPSystem), which can't be had here.
package com.lansadex.openfoundation.util;

public class XPSystem {
	public static final Output Out = new Output();

	public static long GetCurrentTimeMilliSec() {
		return System.currentTimeMillis();
	}

	/** Standard output, looked up at each line. */
	public static class Output {
		public void WriteLine(String line) {
			System.out.println(line);
		}
	}
}
