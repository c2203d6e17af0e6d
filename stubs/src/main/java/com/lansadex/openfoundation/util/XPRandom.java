// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPRandom), which can't be had here.
package com.lansadex.openfoundation.util;

import java.util.Random;

public class XPRandom {
	private final Random random;

	public XPRandom() {
		random = new Random();
	}

	public XPRandom(int seed) {
		random = new Random(seed);
	}

	public int NextInt() {
		return random.nextInt();
	}
}
