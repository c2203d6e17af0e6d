/*
 * Static front for logging: log creates a LoggerImpl on first use and routes each level to the
 * matching method, swallowing any exception it raises; setConsoleLogging replaces the instance so
 * the new console flag takes effect.
 */
package com.lansadex.analytics.openusage.impl;

public class Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 4;
	public static final int ERROR = 8;
	
	private static LoggerImpl logger = null;

	private static boolean consoleLog = false;
	/**
	 * Read only by isDebugEnabled; log does not filter on it.
	 */
	private static int loggingLevel = INFO;
	public static void log(int level, String message) {
		if(logger == null)
			initializeLogger();
		{
			try {
				// A level other than the four constants writes nothing.
				switch(level){
					case Logger.DEBUG:
						logger.Debug(message);
						break;
					case Logger.ERROR:
						logger.Error(message);
						break;
					case Logger.INFO:
						logger.Info(message);
						break;
					case Logger.WARN:
						logger.Warn(message);
						break;
				}
			} catch (Exception e) {
				// do nothing, logging failed.
			}
		
		}
	}

	public static void setConsoleLogging(boolean flag){
		consoleLog = flag;
		logger = new LoggerImpl(consoleLog);
	}
	
	
	public static void setLoggingLevel(int level){
		loggingLevel = level;
	}
	protected static void initializeLogger(){
		logger = new LoggerImpl(consoleLog);
	}
	
	public static boolean isDebugEnabled(){
		return (logger!=null && ((logger.isDebugEnabled() || Logger.loggingLevel==Logger.DEBUG)));
	}
	
}
