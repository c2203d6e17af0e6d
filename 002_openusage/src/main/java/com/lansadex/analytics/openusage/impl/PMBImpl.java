/*
 * Sends raw bytes over the message bus to "//UsageTracking@openusage/<to>/BYTEARR" and fetches the
 * bus instance on first use; any exception from fetching or sending is logged at ERROR and not
 * rethrown.
 */
package com.lansadex.analytics.openusage.impl;

import com.lansadex.openkernel.factory.OKPmbFactory1;
import com.lansadex.openkernel.pmb.IOKPmb;

public class PMBImpl {
	private static IOKPmb PMB_APP = null;
	public static final String PMB_APPNAME = "UsageTracking";
	public static final String PMB_GROUP = "openusage";
	public static final String PMB_MSGTYPE = "BYTEARR";

        public PMBImpl(){
        }
	
	public void sendEvent(String to, byte[] data, boolean loggingEnabled){
		try{
			if(PMB_APP == null)
				PMB_APP = OKPmbFactory1.getInstance();
			to = "//"+PMB_APPNAME+"@"+PMB_GROUP+"/"+to+"/"+PMB_MSGTYPE;
			PMB_APP.SendTo(to, data);
		}catch(Exception e){
			Logger.log(Logger.ERROR, e.toString());
		}
	}
}
