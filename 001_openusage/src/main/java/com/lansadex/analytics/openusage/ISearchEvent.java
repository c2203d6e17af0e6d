/*
 * Search event contract adding a rank, query ID, search string and type; the type is a String,
 * with BASIC_SEARCH_TYPE and ADVANCED_SEARCH_TYPE defined in ASEventConstants.
 */
package com.lansadex.analytics.openusage;

public interface ISearchEvent extends IASPortalEvent {

  Integer getSearchRank();

  void setSearchRank(Integer searchRank);

  String getQueryId();

  void setQueryId(String queryId);

  String getSearchString();

  void setSearchString(String searchString);

  String getSearchType();

  void setSearchType(String searchType);


}
