/*
 * Wraps a caller-supplied XPHashtable as a dimension's property set. Every typed setter goes
 * through setDimensionProperty, which upper-cases the name and skips null values. getProperty
 * upper-cases the name the same way, so lookups ignore case.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringUtility;

public class ManagedDimension {
  XPHashtable properties = null;

  public ManagedDimension(XPHashtable properties ) {
    // The table is kept rather than copied, so changes show up both in the caller's table and in
    // getProperties.
    this.properties = properties;
  }

  public void setProperty(String propertyName, String propertyValue) {
    setDimensionProperty(propertyName, propertyValue);
  }

  public void setProperty(String parameterName, Integer parameterValue) {
    setDimensionProperty(parameterName, parameterValue);
  }

  public void setProperty(String parameterName, Long parameterValue) {
    setDimensionProperty(parameterName, parameterValue);
  }

  public void setProperty(String parameterName, Double parameterValue) {
    setDimensionProperty(parameterName, parameterValue);
  }

  public void setProperty(String parameterName, Float parameterValue) {
    setDimensionProperty(parameterName, parameterValue);
  }


  public void setProperty(String parameterName, XPDateTime dateTimeValue) {
    setDimensionProperty(parameterName, dateTimeValue);
  }

  public void setProperty(String parameterName, Boolean parameterValue) {
    setDimensionProperty(parameterName, parameterValue);
  }

  public void setLongAsDateProperty(String parameterName, Long parameterValue) {
    // The Long is wrapped in an XPDateTime before storing, so getProperty returns an XPDateTime,
    // not a Long.
    setDimensionProperty(parameterName, new XPDateTime(parameterValue));
  }


  public Object getProperty(String propertyName) {
    return properties.GetElement(XPStringUtility.ToUpperCase(propertyName));

  }

  public XPHashtable getProperties() {
    return properties;
  }
  void setDimensionProperty(String propertyName, Object propertyValue) {
    // A null value is ignored, so it cannot clear an existing entry; e.g. setting "Region" to "EU"
    // and then to null leaves "REGION" as "EU".
    if (propertyValue != null) {
      properties.PutElement(XPStringUtility.ToUpperCase(propertyName), propertyValue);
    }
  }


}
