/*
 * Logoff delegate whose constructor only sets the logoff event type.
 */
package com.lansadex.analytics.openusage;

public class LogoffEventDelegate extends ASPortalEventDelegate implements ILogoffEvent {
      public LogoffEventDelegate() {
        super.init(ASEventConstants.EVENT_LOGOFF);
      }

}
