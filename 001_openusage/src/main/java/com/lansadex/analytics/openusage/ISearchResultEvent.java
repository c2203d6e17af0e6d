/*
 * Search result contract adding the total match count, the start and end of the shown range, a
 * query ID and a category filter.
 */
package com.lansadex.analytics.openusage;

public interface ISearchResultEvent extends IASPortalEvent {

  Integer getEndRange();

  void setEndRange(Integer endRange);

  Integer getStartRange();

  void setStartRange(Integer startRange);

  Integer getTotalMatches();

  void setTotalMatches(Integer totalMatches);

  String getQueryId();

  void setQueryId(String queryId);

  String getCategoryFilter();

  void setCategoryFilter(String categoryFilter);


}
