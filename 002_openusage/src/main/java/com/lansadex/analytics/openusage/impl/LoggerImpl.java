/*
 * Writes each message to an OpenLog logger for the "Wrapper" component and, when the console flag
 * is set, also echoes it to XPSystem.Out with an "OPENUSAGE(LEVEL ): " prefix.
 */
package com.lansadex.analytics.openusage.impl;

import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openlog.OpenLogService;
import com.lansadex.openlog.OpenLogger;

public class LoggerImpl {
	public static final String COMPONENT_NAME = "Wrapper";
	/**
	 * Static, so all instances share it and each construction reassigns it; if GetLogger throws,
	 * it keeps its earlier value, possibly null.
	 */
	private static OpenLogger logger = null;
	private boolean consoleLog = false;
	public LoggerImpl(boolean consoleFlag){
        consoleLog = consoleFlag;       
		
		try {
			logger = OpenLogService.GetLogger(OpenLogService.GetComponent(COMPONENT_NAME), LoggerImpl.class);
		} catch (Exception e) {
			// The failure is reported only on the console, and only when console output is on.
			if(consoleLog)
    			logConsole("Exception while initializing Logger! " + e, "ERROR");
		}
		
	}
	public void Debug(String message){
		logger.Debug(message);
        if(consoleLog)
        	logConsole(message, "DEBUG");
	}
	public void Info(String message){
		logger.Info(message);
        if(consoleLog)
        	logConsole(message, "INFO");
	}
	public void Warn(String message){
		logger.Warn(message);
        if(consoleLog)
        	logConsole(message, "WARN");
	}
	public void Error(String message){
		logger.Error(message);
        if(consoleLog)
        	logConsole(message, "ERROR");
	}
	
	
	public void logConsole(String message, String prefix){
        XPSystem.Out.WriteLine("OPENUSAGE(" + prefix + " ): " + message);
	}
	
	public boolean isDebugEnabled(){
		return logger.IsDebugEnabled();
	}

}
