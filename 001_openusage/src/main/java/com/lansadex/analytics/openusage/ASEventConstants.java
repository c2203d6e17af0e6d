/*
 * Defines the shared string keys and codes that tie the event classes together. These are the
 * event type names passed to init, the property names under which delegates store values, the
 * configuration keys that ASEventFactory puts into its tables, and the logging level names. All
 * members are static constants. The only computation is the private helper that builds the
 * qualified user profile event name once, during class initialization.
 */
package com.lansadex.analytics.openusage;

public class ASEventConstants{

  // General Event constants
  public static final String ANALYTICS_NAMESPACE = "http://www.bea.com/analytics";
  /**
   * Built as "{" + namespace + "}" + "USER_PROFILE", with the braces taken from NAMESPACE_BEGIN
   * and NAMESPACE_END. Those two are declared further down, but they are compile-time constants,
   * so their values are inlined and this forward reference reads "{" and "}" rather than null. If
   * either were changed to a value computed at run time, this field would be built with "null" in
   * its place.
   */
  public static final String EVENT_USERPROFILE = getFullyQualifiedName("USER_PROFILE", ANALYTICS_NAMESPACE);
  /**
   * Plain event type names; each concrete delegate passes one of these to init in its constructor,
   * e.g. DirViewEventDelegate uses EVENT_DIRVIEW.
   */
  public static final String EVENT_DIRVIEW = "AS_EVENT_DIRVIEW";
  public static final String EVENT_DOCVIEW = "AS_EVENT_DOCVIEW";
  public static final String EVENT_LOGIN = "AS_EVENT_LOGIN"; 
  public static final String EVENT_LOGOFF = "AS_EVENT_LOGOFF";
  public static final String EVENT_PAGEVIEW = "AS_EVENT_PAGEVIEW";
  public static final String EVENT_PORTLETUSE = "AS_EVENT_PORTLETUSE";
  public static final String EVENT_PORTLETVIEW = "AS_EVENT_PORTLETVIEW";
  public static final String EVENT_SEARCH = "AS_EVENT_SEARCH";
  public static final String EVENT_SEARCHRESULT = "AS_EVENT_SEARCHRESULT";

  // User Properties constants
  public static final String PROPERTY_USERID = "PROPERTY_USERID";
  public static final String AS_DIMENSION_USERPROPERTY = "AS_DIMENSION_USERPROPERTY";
  public static final String AS_DIMENSION_USER = "AS_DIMENSION_USER";
  public static final String AS_PROPERTY_USERID = "USERID";

  // Common Event Properties
  public static final String PROPERTY_EVENTSOURCE = "PROPERTY_EVENTSOURCE";
  /**
   * These keys, together with PROPERTY_EVENTSOURCE and PROPERTY_USERID above, are written and read
   * by ASPortalEventDelegate. Its getters cast what they find, so a value stored under one of
   * these keys must have the type its setter takes, such as String for the browser or Integer for
   * the community.
   */
  public static final String PROPERTY_BROWSER = "PROPERTY_BROWSER";
  public static final String PROPERTY_CLIENTADDRESS = "PROPERTY_CLIENTADDRESS";
  public static final String PROPERTY_COMMUNITYID = "PROPERTY_COMMUNITYID";
  public static final String PROPERTY_PAGEID = "PROPERTY_PAGEID";
  public static final String PROPERTY_PORTLETID = "PROPERTY_PORTLETID";
  public static final String PROPERTY_REFERER = "PROPERTY_REFERER";
  public static final String PROPERTY_RESPONSETIME = "PROPERTY_RESPONSETIME";
  public static final String PROPERTY_URL = "PROPERTY_URL";

  // DirView Specific Properties
  public static final String PROPERTY_FOLDERID = "PROPERTY_FOLDERID";

  // DocView Specific Properties
  public static final String PROPERTY_DOCID = "PROPERTY_DOCID";
  /**
   * DocViewEventDelegate stores this flag as Integer 1 or 0 rather than as a Boolean, and reads
   * any value above zero as true.
   */
  public static final String PROPERTY_ISCOLLABDOC = "PROPERTY_ISCOLLABDOC";

  // PortletView Specific Properties
  public static final String PROPERTY_ISERRPAGE = "PROPERTY_ISERRPAGE";
  public static final String PROPERTY_ISGWPAGE = "PROPERTY_ISGWPAGE";

  // SearchResult Specific Properties
  public static final String PROPERTY_TOTALMATCHES = "PROPERTY_TOTALMATCHES";
  public static final String PROPERTY_STARTRANGE = "PROPERTY_STARTRANGE";
  public static final String PROPERTY_ENDRANGE = "PROPERTY_ENDRANGE";
  public static final String PROPERTY_CATEGORYFILTER = "PROPERTY_CATEGORYFILTER";

  // Search Specific Properties
  public static final String PROPERTY_QUERYID = "PROPERTY_QUERYID";
  public static final String BASIC_SEARCH_TYPE = "BASIC_SEARCH_TYPE";
  public static final String ADVANCED_SEARCH_TYPE = "ADVANCED_SEARCH_TYPE";
  public static final String PROPERTY_SEARCHSTRING = "PROPERTY_SEARCHSTRING";
  public static final String PROPERTY_SEARCHRANK = "PROPERTY_SEARCHRANK";
  public static final String PROPERTY_SEARCHTYPE = "PROPERTY_SEARCHTYPE";

  // Event Source types
  public static final int EVENT_SOURCE_UNDEFINED = -1;
  /**
   * Codes for the event source property, with -1 above marking an undefined source; setEventSource
   * takes an Integer, so callers box one of these values.
   */
  public static final int EVENT_SOURCE_PORTAL = 0;
  public static final int EVENT_SOURCE_SERVLET_FILTER = 1;
  public static final int EVENT_SOURCE_HTTP_MODULE = 2;
  public static final int EVENT_SOURCE_PEI = 3;

  //openusage event configuration Constants
  public static final String PROP_UT_MODE = "UT_MODE";
  /**
   * ASEventFactory fills these keys with strings: "YES" or "NO" for the unicast and console flags,
   * and decimal text for ports and the logging level, e.g. port 9000 becomes "9000".
   */
  public static final String PROP_UNICAST = "UNICAST_MODE";
  public static final String PROP_UNICAST_IP = "UNICAST_IP";
  public static final String PROP_UNICAST_PORT = "UNICAST_PORT";
  public static final String PROP_LOGGING_LEVEL = "LOGGING_LEVEL";
  public static final String PROP_CONSOLE_LOGGING = "CONSOLE_LOGGING";

  //cluster related properties
  public static final String PROP_CLUSTER_NAME = "CLUSTER_NAME";
  /**
   * ASEventFactory's cluster overload stores the timeout under this key in milliseconds, and sets
   * the listening port key only for a port above zero.
   */
  public static final String PROP_CLUSTER_TIMEOUT_PERIOD = "CLUSTER_TIMEOUT_PERIOD";
  public static final String PROP_CLUSTER_LISTEN_PORT = "CLUSTER_LISTENING_PORT";

  // Logging Level constants
  public static final String LOGGING_LEVEL_DEBUG = "DEBUG";
  /**
   * Level names as text; the ASEventFactory overloads instead store the logging level as the
   * decimal text of an int.
   */
  public static final String LOGGING_LEVEL_INFO = "INFO";
  public static final String LOGGING_LEVEL_WARN = "WARN";
  public static final String LOGGING_LEVEL_ERROR = "ERROR";

  // String constants
  public static final String MULTI_PROPERTY_DELIMITER = "||";

  /**
   * Markers that wrap the namespace in a qualified name, giving the form {namespace}name.
   */
  public static final String NAMESPACE_BEGIN = "{";
  public static final String NAMESPACE_END = "}";

  /**
   * Appends the begin marker, the namespace, the end marker and the name, in that order; with
   * namespace "ns" and name "X" the result is "{ns}X". A null argument is appended as the text
   * "null".
   */
  private static String getFullyQualifiedName(String originalName, String namespace) {
    StringBuffer s = new StringBuffer();
    s.append(NAMESPACE_BEGIN);
    s.append(namespace);
    s.append(NAMESPACE_END);
    s.append(originalName);
    return s.toString();
  }
}
