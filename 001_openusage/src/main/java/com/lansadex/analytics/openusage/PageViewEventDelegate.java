package com.lansadex.analytics.openusage;

/**
 * This is the default implementation of IPageViewEvent. 
 */
public class PageViewEventDelegate extends ASPortalEventDelegate implements IPageViewEvent {
	
	/**
	 * The event type is fixed here and carries no domain prefix.
	 */
	public PageViewEventDelegate() {
		super.init("AS_EVENT_PAGEVIEW");
	}

}
