// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPStringBuilder), which can't be had here.
package com.lansadex.openfoundation.util;

public class XPStringBuilder {
	private final StringBuilder builder = new StringBuilder();

	public XPStringBuilder Append(Object value) {
		builder.append(value);
		return this;
	}

	public String ToString() {
		return builder.toString();
	}

	public String toString() {
		return builder.toString();
	}
}
