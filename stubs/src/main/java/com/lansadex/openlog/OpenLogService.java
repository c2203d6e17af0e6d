// Stand-in for the maker's openlog library (com.lansadex.openlog.OpenLogService), which can't be had here.
// Components are plain names; loggers are java.util.logging loggers.
package com.lansadex.openlog;

public class OpenLogService {
	public static String GetComponent(String name) {
		return name;
	}

	public static OpenLogger GetLogger(String component, Class<?> type) {
		return new OpenLogger(java.util.logging.Logger.getLogger(component + "." + type.getName()));
	}
}
