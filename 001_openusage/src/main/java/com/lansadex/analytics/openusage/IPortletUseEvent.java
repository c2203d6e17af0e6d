/*
 * Portlet use event contract; adds nothing beyond the common portal properties.
 */
package com.lansadex.analytics.openusage;

public interface IPortletUseEvent extends IASPortalEvent {

}
