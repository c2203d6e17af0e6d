/*
 * Records a search event of type AS_EVENT_SEARCH whose rank, query id, search string and search
 * type are kept in the inherited eventDelegator under fixed PROPERTY_ keys and cast back on read.
 */
package com.lansadex.analytics.openusage;

/**
 * This is the default implementation of ISearchEvent. 
 */
public class SearchEventDelegate extends ASPortalEventDelegate implements
		ISearchEvent {

	public SearchEventDelegate() {
		super.init("AS_EVENT_SEARCH");
	}
	
	public Integer getSearchRank() {
		return (Integer) eventDelegator.getValue("PROPERTY_SEARCHRANK");
	}
	
	public void setSearchRank(Integer rank) {
		eventDelegator.setValue("PROPERTY_SEARCHRANK", rank);
	}
	
	/**
	 * PROPERTY_QUERYID is the same key SearchResultEventDelegate uses for its query id.
	 */
	public String getQueryId() {
		return (String) eventDelegator.getValue("PROPERTY_QUERYID");
	}
	
	public void setQueryId(String queryId) {
		eventDelegator.setValue("PROPERTY_QUERYID", queryId);
	}
	
	public String getSearchString() {
		return (String) eventDelegator.getValue("PROPERTY_SEARCHSTRING");
	}
	
	public void setSearchString(String searchString) {
		eventDelegator.setValue("PROPERTY_SEARCHSTRING", searchString);
	}

	public String getSearchType() {
		return (String) eventDelegator.getValue("PROPERTY_SEARCHTYPE");
	}

	public void setSearchType(String searchType) {
		eventDelegator.setValue("PROPERTY_SEARCHTYPE", searchType);
	}

}
