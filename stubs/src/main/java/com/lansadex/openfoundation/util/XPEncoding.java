// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPEncoding), which can't be had here.
package com.lansadex.openfoundation.util;

import java.nio.charset.Charset;

public class XPEncoding {
	public static String GetString(byte[] bytes, String encoding) {
		return new String(bytes, Charset.forName(encoding));
	}

	public static byte[] GetBytes(String value, String encoding) {
		return value.getBytes(Charset.forName(encoding));
	}
}
