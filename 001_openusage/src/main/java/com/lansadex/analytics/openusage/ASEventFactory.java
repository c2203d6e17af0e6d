/*
 * Static entry point that configures event sending and creates typed event objects. Each setConfig
 * overload builds a fresh ASEventImpl, fills an XPHashtable with string values keyed by
 * ASEventConstants, and hands the table over. The instance is not stored or returned after the
 * call. The create methods return a new delegate whose constructor has already set the event type,
 * so callers only set properties and send.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.openfoundation.util.XPHashtable;

public class ASEventFactory{


    /**
     * Create a configuration for openusage event with no configuration given.
     */
    public static void setConfig() {
      // Both arguments are null, making this the same call as the two-argument overload given
      // nulls.
      new ASEventImpl().setConfig(null,null);
    }


    /**
     * Create a configuration for openusage event.
     * @param configXMLFileName configuration file name
     * @param secretKey key passed along with the configuration file
     */
    public static void setConfig(String configXMLFileName, String secretKey) {
      new ASEventImpl().setConfig(configXMLFileName,secretKey);
    }

  /**
   * Create a configuration for openusage event.
   */
  public static void setConfig(String unicastIP , int unicastPort, boolean unicastMode) {
      // The port goes in as decimal text and the mode as "YES" or "NO"; no logging keys are set
      // here, unlike the five-argument overloads.
      IASEvent delegator = new ASEventImpl();
      XPHashtable config = new XPHashtable();
      config.PutElement(ASEventConstants.PROP_UNICAST_IP, unicastIP);
      config.PutElement(ASEventConstants.PROP_UNICAST_PORT, "" + unicastPort);
      if (unicastMode) {
        config.PutElement(ASEventConstants.PROP_UNICAST, "YES");
      }
      else {
        config.PutElement(ASEventConstants.PROP_UNICAST, "NO");
      }
      delegator.setConfig(config);
    }

  /**
   * Create a configuration for openusage event.
   */
  public static void setConfig(String unicastIP, int unicastPort, int loggingLevel, boolean loggingConsole, boolean unicastMode) {
        IASEvent delegator = new ASEventImpl();
        XPHashtable config = new XPHashtable();
        config.PutElement(ASEventConstants.PROP_UNICAST_IP, unicastIP);
        config.PutElement(ASEventConstants.PROP_UNICAST_PORT, "" + unicastPort);
        // The level is stored as the int's decimal text, e.g. 2 becomes "2", not as one of the
        // level name constants.
        config.PutElement(ASEventConstants.PROP_LOGGING_LEVEL, "" + loggingLevel);
        if (loggingConsole) {
          config.PutElement(ASEventConstants.PROP_CONSOLE_LOGGING, "YES");
        }
        else {
          config.PutElement(ASEventConstants.PROP_CONSOLE_LOGGING, "NO");
        }
        if (unicastMode) {
          config.PutElement(ASEventConstants.PROP_UNICAST, "YES");
        }
        else {
          config.PutElement(ASEventConstants.PROP_UNICAST, "NO");
        }
        delegator.setConfig(config);

  }

  /**
   * Method to set up configuration for openusage event for clustering.
   * The listening port is only set when it is greater than zero.
   */
  public static void setConfig(String clusterName, long timeoutPeriod, int listeningPort, int loggingLevel, boolean loggingConsole) {
    IASEvent delegator = new ASEventImpl();
    XPHashtable config = new XPHashtable();
/**
 * for clustering
 */
    config.PutElement(ASEventConstants.PROP_CLUSTER_NAME, clusterName);
    // Seconds are converted to milliseconds in long arithmetic before storing, e.g. 30 becomes
    // "30000".
    config.PutElement(ASEventConstants.PROP_CLUSTER_TIMEOUT_PERIOD, "" + timeoutPeriod*1000);
    // A port of zero or less leaves the key absent rather than storing it.
    if (listeningPort > 0){
      config.PutElement(ASEventConstants.PROP_CLUSTER_LISTEN_PORT, "" + listeningPort);
    }

    config.PutElement(ASEventConstants.PROP_LOGGING_LEVEL, "" + loggingLevel);
    if (loggingConsole) {
      config.PutElement(ASEventConstants.PROP_CONSOLE_LOGGING, "YES");
    }
    else {
      config.PutElement(ASEventConstants.PROP_CONSOLE_LOGGING, "NO");
    }
    // Cluster configuration always turns unicast mode on; there is no parameter for it.
    config.PutElement(ASEventConstants.PROP_UNICAST, "YES");
    delegator.setConfig(config);
  }

  public static IManagedEvent createManagedEvent(String managedEventUniqueID) {
     // The second constructor argument is always null here.
     return new ManagedEventDelegate(managedEventUniqueID ,null );
  }
  public static IManagedEvent createManagedEvent(String managedEventUniqueID, String userID) {
     IManagedEvent event = new ManagedEventDelegate(managedEventUniqueID ,null );
     // The user is set after construction, so the returned event already carries it; the
     // one-argument overload leaves it unset.
     event.setUser(userID);
     return event;
  }
  public static IUserProfileEvent createUserProfileEvent(String userID){
    // The user ID goes to the constructor rather than through setUser.
    return new UserProfileEventDelegate(userID);
  }

   public static IDirViewEvent createDirViewEvent() {
     // Each of these returns a new delegate whose no-argument constructor has already called init
     // with its event type, so no further setup is needed before setting properties.
     return new DirViewEventDelegate();
   }

   public static IDocViewEvent createDocViewEvent() {
     return new DocViewEventDelegate();
   }

   public static ILoginEvent createLoginEvent() {
    return new LoginEventDelegate();
   }

   public static ILogoffEvent createLogoffEvent() {
    return new LogoffEventDelegate();
   }

   public static IPageViewEvent createPageViewEvent() {
    return new PageViewEventDelegate();
   }

   public static IPortletUseEvent createPortletUseEvent() {
    return new PortletUseEventDelegate();
   }

   public static IPortletViewEvent createPortletViewEvent() {
    return new PortletViewEventDelegate();
   }

   public static ISearchEvent createSearchEvent() {
    return new SearchEventDelegate();
   }

   public static ISearchResultEvent createSearchResultEvent() {
    return new SearchResultEventDelegate();
   }
}
