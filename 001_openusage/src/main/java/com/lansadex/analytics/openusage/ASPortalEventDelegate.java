/*
 * Maps the common portal event properties onto the generic property store of the wrapped event.
 * Each setter stores its argument under one ASEventConstants key, and each getter reads that key
 * back and casts it to the declared type. Subclasses add their own typed properties the same way.
 */
package com.lansadex.analytics.openusage;

public abstract class ASPortalEventDelegate extends ASEventDelegate implements IASPortalEvent {

  /**
   * Leaves eventDelegator null; every subclass shown calls init in its own constructor before any
   * accessor can run.
   */
  public ASPortalEventDelegate() {
  }

  public ASPortalEventDelegate(String eventType) {
    super.init(eventType);
  }

  public String getBrowser() {
    // The cast throws ClassCastException if a non-String was stored under this key through the
    // generic setValue.
    return (String) eventDelegator.getValue(ASEventConstants.PROPERTY_BROWSER);
  }


  public void setBrowser(String browser) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_BROWSER, browser);
  }


  public String getClientAddress() {
    return (String) eventDelegator.getValue(ASEventConstants.PROPERTY_CLIENTADDRESS);
  }


  public void setClientAddress(String clientAddress) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_CLIENTADDRESS, clientAddress);
  }


  public Integer getCommunityId() {
    // Integer getters assume the value was stored as an Integer; a Long or String under the same
    // key fails the cast.
    return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_COMMUNITYID);
  }


  public void setCommunityId(Integer communityId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_COMMUNITYID, communityId);
  }


  public Integer getEventSource() {
     return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_EVENTSOURCE);
  }


  public void setEventSource(Integer eventSource) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_EVENTSOURCE, eventSource);
  }


  public Integer getPageId() {
    return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_PAGEID);
  }


  public void setPageId(Integer pageId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_PAGEID, pageId);
  }


  public Integer getPortletId() {
     return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_PORTLETID);
  }


  public void setPortletId(Integer portletId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_PORTLETID, portletId);
  }


  public String getReferrer() {
    return (String) eventDelegator.getValue(ASEventConstants.PROPERTY_REFERER);
  }


  /**
   * Stores under PROPERTY_REFERER, the same key getReferrer reads.
   */
  public void setReferer(String referer) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_REFERER, referer);
  }


  public Integer getResponseTime() {
    return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_RESPONSETIME);
  }


  public void setResponseTime(Integer responseTime) {
     eventDelegator.setValue(ASEventConstants.PROPERTY_RESPONSETIME, responseTime);
  }


  public String getUrl() {
    return (String) eventDelegator.getValue(ASEventConstants.PROPERTY_URL);
  }


  public void setUrl(String url) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_URL, url);
  }


  public Integer getUserId() {
    // Reads the same key setUserId writes; nothing here checks the ID's range.
    return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_USERID);
  }



  public void setUserId(Integer userId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_USERID, userId);
  }


}
