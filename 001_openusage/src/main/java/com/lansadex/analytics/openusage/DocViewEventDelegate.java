/*
 * Document view delegate that adds a document ID, a query ID and a collaboration flag to the
 * common portal properties; the flag is stored as Integer 1 or 0.
 */
package com.lansadex.analytics.openusage;

public class DocViewEventDelegate extends ASPortalEventDelegate implements IDocViewEvent {


  public DocViewEventDelegate() {
    super.init(ASEventConstants.EVENT_DOCVIEW);
  }


  public Integer getDocId() {
     return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_DOCID);
  }


  public void setDocId(Integer docId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_DOCID, docId);
  }


  public String getQueryId() {
       return (String) eventDelegator.getValue(ASEventConstants.PROPERTY_QUERYID);
  }


  public void setQueryId(String queryId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_QUERYID, queryId);
  }


  public boolean isCollabDoc() {
    // An unset flag yields null, which getNonNullIntegerValue turns into -1, so it reads as false;
    // a stored 1 reads true and a stored 0 reads false.
    Integer i = getNonNullIntegerValue((Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_ISCOLLABDOC));
    if (i.intValue() > 0) {
      return true;
    }
    return false;
  }


  public void setCollabDoc(boolean isCollabDoc) {
    if (isCollabDoc) {
      eventDelegator.setValue(ASEventConstants.PROPERTY_ISCOLLABDOC, new Integer(1));
    }
    else {
      eventDelegator.setValue(ASEventConstants.PROPERTY_ISCOLLABDOC, new Integer(0));
    }
  }

  /**
   * Calling intValue on null throws, and the catch keeps -1, so null maps to -1 while any other
   * value passes through unchanged.
   */
  protected Integer getNonNullIntegerValue(Integer integer) {
    int i = -1;
    try {
      i = integer.intValue();
    } catch (Exception e) {
      // a null value leaves the default of -1
    }
    return new Integer(i);
  }

}
