/*
 * Contract for the properties every portal event carries: browser, client address, community,
 * page, portlet, referrer, user, response time, URL and event source. ASPortalEventDelegate
 * implements it by storing each value under a fixed key.
 */
package com.lansadex.analytics.openusage;

public interface IASPortalEvent extends IASEvent {

  Integer getEventSource();

  void setEventSource(Integer eventSource);

  String getBrowser();

  void setBrowser(String browser);


  String getClientAddress();

  void setClientAddress(String clientAddress);


  Integer getCommunityId() ;

  void setCommunityId(Integer communityId);

  Integer getPageId() ;

  void setPageId(Integer pageid);

  Integer getPortletId() ;

  void setPortletId(Integer portletId);

  String getReferrer();

  void setReferer(String referer);

  Integer getResponseTime();

  void setResponseTime(Integer responseTime);

  Integer getUserId();

  void setUserId(Integer userId);

  String getUrl();

  void setUrl(String url);

}
