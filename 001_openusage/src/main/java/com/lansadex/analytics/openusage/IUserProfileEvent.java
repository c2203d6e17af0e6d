/*
 * Managed event contract for a user's profile, with one setUserProperty overload per value type.
 * Its long-as-date variant takes an XPDateTime, not the Long taken in IManagedEvent.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IUserProfileEvent extends IManagedEvent {

  void setUserProperty(String name, String value);

  void setUserProperty(String name, Integer value);

  void setUserProperty(String name, Long value);

  void setUserProperty(String name, Float value);

  void setUserProperty(String name, Double value);

  void setUserProperty(String name, XPDateTime value);

  void setUserProperty(String name, Boolean value);

  void setLongAsDateUserProperty(String name, XPDateTime value);

}
