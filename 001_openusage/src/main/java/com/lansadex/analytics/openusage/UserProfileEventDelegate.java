/*
 * Records a user profile event for one user. The constructor builds a ManagedEventDelegate with
 * the EVENT_USERPROFILE type and no domain, then stores the user id in the user dimension. Each
 * setUserProperty call writes one named value into the AS_DIMENSION_USERPROPERTY dimension, which
 * getDimensionParameter creates on the first call and reuses afterwards.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPDateTime;

/**
 * This is the default implementation of IUserProfileEvent. 
 */
public class UserProfileEventDelegate extends ManagedEventDelegate implements
		IUserProfileEvent {

	/**
	 * Passing null as the domain leaves the event type undecorated, with no "{domain}" prefix.
	 */
	public UserProfileEventDelegate(String user) {
		super(ASEventConstants.EVENT_USERPROFILE, null);
		this.setUser(user);
	}
	
	public void setUserProperty(String propertyName, String propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, Integer propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, Long propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, Float propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, Double propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, XPDateTime propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	public void setUserProperty(String propertyName, Boolean propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

	/**
	 * Stores the given XPDateTime unchanged, exactly as the XPDateTime overload of setUserProperty
	 * does.
	 */
	public void setLongAsDateUserProperty(String propertyName,
			XPDateTime propertyValue) {
		this.getDimensionParameter("AS_DIMENSION_USERPROPERTY").setDimensionProperty(propertyName, propertyValue);
	}

}
