/*
 * Portal event contract that adds two boolean flags, isGwPage and isErrPage.
 */
package com.lansadex.analytics.openusage;

public interface IPortletViewEvent extends IASPortalEvent{

  boolean isGwPage();

  void setGwPage(boolean isGwPage);

  boolean isErrPage();

  void setErrPage(boolean isErrPage);

}
