// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPException), which can't be had here.
package com.lansadex.openfoundation.util;

public class XPException extends Exception {
	public XPException(Exception cause) {
		super(cause);
	}

	public void PrintStackTrace() {
		printStackTrace();
	}
}
