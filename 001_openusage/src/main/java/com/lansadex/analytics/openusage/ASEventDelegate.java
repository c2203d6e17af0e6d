package com.lansadex.analytics.openusage;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.openfoundation.util.XPHashtable;

/**
 * Base for all event delegates; every call forwards to the IASEvent built by init.
 */
public abstract class ASEventDelegate {

  /**
   * Stays null until init runs, so any other method called before init throws
   * NullPointerException.
   */
  protected IASEvent eventDelegator;

  /**
   * Initialize the event.
   * @param eventType The type of event. Use constants defined in ASEventConstants.
   */
  public void init(String eventType) {
    // Calling init again replaces the event and drops any values set so far.
    eventDelegator = new ASEventImpl(eventType);
  }



  public byte[] serialize() {
    return eventDelegator.serialize();
  }


  public IASEvent deserialize(byte[] eventArray) {
    return eventDelegator.deserialize(eventArray);
  }

  /**
   * Sets property value on event
   * @param propertyName Property name.
   * @param propertyValue Property value
   */
  public void setValue(String propertyName, Object propertyValue) {
    eventDelegator.setValue(propertyName, propertyValue);
  }

  /**
   * Gets property value on event
   * @param propertyName Property name.
   * @return Property value
   */
  public Object getValue(String propertyName) {
     return eventDelegator.getValue(propertyName);
  }

  /**
   * Sends the event.
   */
  public void sendEvent() {
    eventDelegator.sendEvent();
  }

  /**
   * The type of event
   * @return The type of event
   */
  public String getEventType() {
    return eventDelegator.getEventType();
  }


  public String getVersion() {
    return eventDelegator.getVersion();
  }

  public void setConfig(XPHashtable configProps) {
    eventDelegator.setConfig(configProps);
  }

  public void setConfig(String configXMLFileName, String secretKey) {
    eventDelegator.setConfig(configXMLFileName, secretKey);
  }
}
