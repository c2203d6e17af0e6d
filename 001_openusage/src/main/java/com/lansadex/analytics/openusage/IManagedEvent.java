/*
 * Contract for events described by named parameters, facts and a user rather than by fixed portal
 * properties. Parameters and facts each come in one overload per value type. getDimensionParameter
 * returns a ManagedDimension for a named dimension.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPDateTime;

public interface IManagedEvent extends IASEvent{

  void setParameter(String parameterName, String parameterValue);

  void setParameter(String parameterName, Integer parameterValue);

  void setParameter(String parameterName, Long parameterValue);

  void setParameter(String parameterName, Float parameterValue);

  void setParameter(String parameterName, Double parameterValue);

  void setParameter(String parameterName, Boolean parameterValue);

  void setParameter(String parameterName, XPDateTime parameterValue);

  /**
   * Takes the date as a Long rather than as an XPDateTime.
   */
  void setLongAsDateParameter(String parameterName, Long parameterValue);

  Object getParameter(String parameterName);

  ManagedDimension getDimensionParameter(String dimensionName);

  void setUser(String userUniqueID);

  String getUser();

  void setFact(String factName, String factValue);

  void setFact(String factName, Integer factValue);

  void setFact(String factName, Long factValue);

  void setFact(String factName, Float factValue);

  void setFact(String factName, Double factValue);

  void setFact(String factName, XPDateTime factValue);

  void setLongAsDateFact(String factName, Long factValue);

  Object getFact(String factName);

  Integer getUserId();

  void setUserId(Integer userId);


}
