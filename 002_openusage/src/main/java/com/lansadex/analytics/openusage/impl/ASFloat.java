package com.lansadex.analytics.openusage.impl;

/**
 * This class provides a wrapper to allow users insert ASFloats
 * into the portal, marking the value as a float.
 *
 */
public class ASFloat {
	private String floatNumber = null;
	
	/**
	 * Constructor for the ASFloat class.
	 *
	 */
	public ASFloat(float floatNumber) {
		// Uses Java's float-to-string conversion, so 1.5f becomes "1.5".
		this.floatNumber = "" + floatNumber;
	}
	
	public ASFloat(String floatNumber) {
		// Text is kept as given without parsing; null prints as "null".
		this.floatNumber = floatNumber;
	}
	
	public String toString() {
		return "" + floatNumber;
	}
}
