/*
 * Builds a generic analytics event whose data all lives in the inherited eventDelegator store,
 * keyed by name. The constructor fixes the event type, optionally tagged with a domain.
 * Parameters, facts and user ids are then written to and read from that one store through two
 * private helpers. Dimensions are nested XPHashtable values that getDimensionParameter finds or
 * creates under their own key.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;

/**
 * This is the default delegate class for events from the Open Usage framework
 */
public  class ManagedEventDelegate extends ASEventDelegate
		implements IManagedEvent {
	
	/**
	 * With domain "portal" and type "login" the event is initialised as "{portal}login"; a null or
	 * empty domain leaves the type as given.
	 */
	public ManagedEventDelegate(String eventType, String eventDomain) {
		// a non-empty domain is prefixed to the event type as "{domain}"
		if (eventDomain != null && eventDomain.length() > 0) {
			this.init("{" + eventDomain + "}" + eventType);
		} else {
			this.init(eventType);
		}
	}
	
	/**
	 * Parameters and facts share one key space, so setParameter and setFact with the same name
	 * overwrite each other; the overloads differ only in the accepted value type.
	 */
	public void setParameter(String entityName, String value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, Integer value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, Long value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, Float value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, Double value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, Boolean value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setParameter(String entityName, XPDateTime value) {
		this.setDelegatorValue(entityName, value);
	}
	
	/**
	 * The user id is kept as the USERID property of the AS_DIMENSION_USER dimension, which
	 * getDimensionParameter creates on first use.
	 */
	public void setUser(String userId) {
		this.getDimensionParameter("AS_DIMENSION_USER").setProperty("USERID", userId);
	}
	
	public String getUser() {
		return (String) this.getDimensionParameter("AS_DIMENSION_USER").getProperty("USERID");
	}
	
	/**
	 * Returns a fresh ManagedDimension wrapper on each call. If the key holds no XPHashtable,
	 * because it is absent or of another type, a new empty table is stored under it first,
	 * replacing any earlier value.
	 */
	public ManagedDimension getDimensionParameter(String dimensionName) {
		Object o = eventDelegator.getValue(dimensionName);
		if(o != null && o instanceof XPHashtable) {    // dimension exists or has been initialized
			return new ManagedDimension((XPHashtable) o);
		}
		XPHashtable dimension = new XPHashtable();
		setDelegatorValue(dimensionName, dimension);
		return new ManagedDimension(dimension);
	}

	public void setLongAsDateParameter(String entityName, Long value) {
		this.setDelegatorValue(entityName, new XPDateTime(value));
	}

	public Object getParameter(String entityName) {
		return this.getDelegatorValue(entityName);
	}
	
	public void setFact(String entityName, String value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setFact(String entityName, Integer value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setFact(String entityName, Long value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setFact(String entityName, Float value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setFact(String entityName, Double value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setFact(String entityName, XPDateTime value) {
		this.setDelegatorValue(entityName, value);
	}
	
	public void setLongAsDateFact(String entityName, Long value) {
		this.setDelegatorValue(entityName, new XPDateTime(value));
	}
	
	public Object getFact(String entityName) {
		return eventDelegator.getValue(entityName);
	}

	/**
	 * Stored under PROPERTY_USERID, separate from the USERID in the user dimension that setUser
	 * and getUser use.
	 */
	public Integer getUserId() {
		return (Integer) this.getDelegatorValue("PROPERTY_USERID");
	}

	public void setUserId(Integer value) {
		this.setDelegatorValue("PROPERTY_USERID", value);
		
	}

	private void setDelegatorValue(String key, Object value) {
		eventDelegator.setValue(key, value);
	}

	private Object getDelegatorValue(String key) {
		return eventDelegator.getValue(key);
	}
		
}
