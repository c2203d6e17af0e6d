/*
 * Records a portlet view event of type AS_EVENT_PORTLETVIEW with two yes/no flags, error page and
 * gw page. Each flag is stored in the inherited eventDelegator as Integer 1 or 0 and read back
 * through getNonNullIntegerValue.
 */
package com.lansadex.analytics.openusage;

/**
 * This is the default implementation of IPortletViewEvent. 
 */
public class PortletViewEventDelegate extends ASPortalEventDelegate implements IPortletViewEvent {

	
	public PortletViewEventDelegate() {
		super.init("AS_EVENT_PORTLETVIEW");
	}
	
	/* (non-Javadoc)
	 * @see com.lansadex.analytics.openusage.IPortletViewEvent#isErrPage()
	 */
	public boolean isErrPage() {
		// A flag that was never set reads as -1 through the helper and so returns false; only
		// values above zero count as true.
		if(this.getNonNullIntegerValue((Integer)eventDelegator.getValue("PROPERTY_ISERRPAGE")).intValue() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.lansadex.analytics.openusage.IPortletViewEvent#setErrPage(boolean)
	 */
	public void setErrPage(boolean isErrPage) {
		if(isErrPage == true) {
			eventDelegator.setValue("PROPERTY_ISERRPAGE", new Integer(1));
		} else {
			eventDelegator.setValue("PROPERTY_ISERRPAGE", new Integer(0));
		}
	}

	/* (non-Javadoc)
	 * @see com.lansadex.analytics.openusage.IPortletViewEvent#isGwPage()
	 */
	public boolean isGwPage() {
		if(this.getNonNullIntegerValue((Integer)eventDelegator.getValue("PROPERTY_ISGWPAGE")).intValue() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.lansadex.analytics.openusage.IPortletViewEvent#setGwPage(boolean)
	 */
	public void setGwPage(boolean isGwPage) {
		if(isGwPage == true) {
			eventDelegator.setValue("PROPERTY_ISGWPAGE", new Integer(1));
		} else {
			eventDelegator.setValue("PROPERTY_ISGWPAGE", new Integer(0));
		}
	}
	
	/**
	 * Maps null to -1 by catching the exception that unboxing null raises; any other Integer keeps
	 * its value, e.g. 1 stays 1.
	 */
	protected Integer getNonNullIntegerValue(Integer rawValue) {
		int value = -1;
		try {
			value = rawValue.intValue();
		} catch (Exception e) {
			// a missing value falls back to -1
		}
		return new Integer(value);
	}

}
