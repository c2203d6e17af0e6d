/*
 * Records a search result event of type AS_EVENT_SEARCHRESULT, holding the returned range, total
 * match count, query id and category filter as entries in the inherited eventDelegator.
 */
package com.lansadex.analytics.openusage;

/**
 * This is the default implementation of ISearchResultEvent. 
 */
public class SearchResultEventDelegate extends ASPortalEventDelegate implements
		ISearchResultEvent {

	public SearchResultEventDelegate() {
		super.init("AS_EVENT_SEARCHRESULT");
	}
	
	/**
	 * Each getter casts the stored value, so a different type put under the same key raises a cast
	 * exception.
	 */
	public Integer getEndRange() {
		return (Integer) eventDelegator.getValue("PROPERTY_ENDRANGE");
	}

	public void setEndRange(Integer endRange) {
		eventDelegator.setValue("PROPERTY_ENDRANGE", endRange);
	}

	public Integer getStartRange() {
		return (Integer) eventDelegator.getValue("PROPERTY_STARTRANGE");
	}

	/**
	 * Start and end are stored exactly as passed; nothing here checks that start is not past end.
	 */
	public void setStartRange(Integer startRange) {
		eventDelegator.setValue("PROPERTY_STARTRANGE", startRange);
	}

	public Integer getTotalMatches() {
		return (Integer) eventDelegator.getValue("PROPERTY_TOTALMATCHES");
	}

	public void setTotalMatches(Integer totalMatches) {
		eventDelegator.setValue("PROPERTY_TOTALMATCHES", totalMatches);
	}

	public String getQueryId() {
		return (String) eventDelegator.getValue("PROPERTY_QUERYID");
	}

	public void setQueryId(String queryId) {
		eventDelegator.setValue("PROPERTY_QUERYID", queryId);
	}
	
	public String getCategoryFilter() {
		return (String) eventDelegator.getValue("PROPERTY_CATEGORYFILTER");
	}
	
	public void setCategoryFilter(String value) {
		eventDelegator.setValue("PROPERTY_CATEGORYFILTER", value);
	}
	
}
