// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPStringUtility), which can't be had here.
package com.lansadex.openfoundation.util;

import java.util.Locale;

public class XPStringUtility {
	public static String ToUpperCase(String value) {
		return value.toUpperCase(Locale.ROOT);
	}
}
