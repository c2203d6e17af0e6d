/*
 * Portal event contract that adds a folder ID as an Integer.
 */
package com.lansadex.analytics.openusage;

public interface IDirViewEvent extends IASPortalEvent {


  Integer getFolderId();


  void setFolderId(Integer folderId);

}
