// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.io.XPFile), which can't be had here.
package com.lansadex.openfoundation.io;

import java.io.File;

public class XPFile {
	private final File file;

	public XPFile(String path) {
		file = new File(path);
	}

	public boolean Exists() {
		return file.exists();
	}

	public static String GetPathSeparator() {
		return File.separator;
	}
}
