/*
 * Directory view event delegate: its constructor sets the directory view type, and the folder ID
 * is stored as an Integer under PROPERTY_FOLDERID.
 */
package com.lansadex.analytics.openusage;

public class DirViewEventDelegate extends ASPortalEventDelegate implements IDirViewEvent {


  public DirViewEventDelegate() {
    super.init(ASEventConstants.EVENT_DIRVIEW);
  }


  public Integer getFolderId() {
     return (Integer) eventDelegator.getValue(ASEventConstants.PROPERTY_FOLDERID);
  }


  public void setFolderId(Integer folderId) {
    eventDelegator.setValue(ASEventConstants.PROPERTY_FOLDERID, folderId);
  }


}
