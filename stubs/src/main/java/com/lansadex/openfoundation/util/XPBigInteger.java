// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPBigInteger), which can't be had here.
package com.lansadex.openfoundation.util;

import java.math.BigInteger;

public class XPBigInteger {
	private final BigInteger value;

	public XPBigInteger(String value) {
		this.value = new BigInteger(value);
	}

	private XPBigInteger(BigInteger value) {
		this.value = value;
	}

	public long LongValue() {
		return value.longValue();
	}

	public int IntValue() {
		return value.intValue();
	}

	public XPBigInteger Abs() {
		return new XPBigInteger(value.abs());
	}
}
