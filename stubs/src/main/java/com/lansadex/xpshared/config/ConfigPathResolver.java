// Stand-in for the maker's xpshared library (com.lansadex.xpshared.config.ConfigPathResolver), which can't be had here.
// The configuration root is the system property openconfig.path.
package com.lansadex.xpshared.config;

import java.io.File;

public class ConfigPathResolver {
	public static String GetOpenConfigPath() {
		String path = System.getProperty("openconfig.path");
		if (path == null) {
			throw new IllegalStateException("openconfig.path is not set");
		}
		return path.endsWith(File.separator) ? path : path + File.separator;
	}
}
