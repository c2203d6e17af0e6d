// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPDateTime), which can't be had here.
package com.lansadex.openfoundation.util;

import java.util.Date;

public class XPDateTime {
	private final long milliseconds;

	public XPDateTime(long milliseconds) {
		this.milliseconds = milliseconds;
	}

	public long GetTimeInMilliSeconds() {
		return milliseconds;
	}

	public String toString() {
		return new Date(milliseconds).toString();
	}
}
