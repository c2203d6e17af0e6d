/*
 * Login delegate whose constructor only sets the login event type.
 */
package com.lansadex.analytics.openusage;

public class LoginEventDelegate extends ASPortalEventDelegate implements ILoginEvent {
  public LoginEventDelegate() {
    super.init(ASEventConstants.EVENT_LOGIN);
  }

}
