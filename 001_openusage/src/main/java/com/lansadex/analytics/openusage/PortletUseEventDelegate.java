package com.lansadex.analytics.openusage;

/**
 * This is the default implementation of IPortletUseEvent. 
 */
public class PortletUseEventDelegate extends ASPortalEventDelegate implements IPortletUseEvent {
    
    /**
     * The event type is fixed here and carries no domain prefix.
     */
    public PortletUseEventDelegate() {
        super.init("AS_EVENT_PORTLETUSE");
    }

}
