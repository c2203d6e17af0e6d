// Stand-in for the maker's openlog library (com.lansadex.openlog.OpenLogger), which can't be had here.
package com.lansadex.openlog;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OpenLogger {
	private final Logger logger;

	OpenLogger(Logger logger) {
		this.logger = logger;
	}

	public void Debug(String message) {
		logger.fine(message);
	}

	public void Info(String message) {
		logger.info(message);
	}

	public void Warn(String message) {
		logger.warning(message);
	}

	public void Error(String message) {
		logger.severe(message);
	}

	public boolean IsDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}
}
