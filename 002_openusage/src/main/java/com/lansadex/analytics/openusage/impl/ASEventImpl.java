package com.lansadex.analytics.openusage.impl;

import com.lansadex.analytics.openusage.IASEvent;
import com.lansadex.openfoundation.io.XPFile;
import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPBigInteger;
import com.lansadex.openfoundation.util.XPException;
import com.lansadex.openfoundation.util.XPFileProperty;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPStringUtility;
import com.lansadex.xpshared.config.ConfigPathResolver;

	/**
	 * This class represents a generic Portal Analytics Event
	 */
public class ASEventImpl implements IASEvent {
	/**
	 * The Serializer version advertised in the events sent from this class
	 */
	private static final String SERIALIZER_VERSION = "3.0.XXXX";
	
	/**
	 * PORTAL_PRODUCT - Portal product name
	 */
	public static final String PORTAL_PRODUCT = "portal";

	/**
	 * PORTAL_VERSION5 - 5.0 target product version
	 */
	public static final String PORTAL_VERSION5 = "5.0";

	/**
	 * PORTAL_VERSION6 - 6.0 target product version
	 */
	public static final String PORTAL_VERSION6 = "6.0";
	
	/**
	 * Property file name
	 */
	public static final String PROPERTY_FILE = "PortalAnalyticsConfig.xml";
	
	/**
	 * Possible sources of an event
	 */
	public static final int AS_SOURCE_UNDEFINED = -1;
	/**
	 * Source codes known to getEventSourceName; any other value, including AS_SOURCE_UNDEFINED,
	 * maps to "Unknown".
	 */
	public static final int AS_SOURCE_PORTAL = 0;
	public static final int AS_SOURCE_SERVLET_FILTER = 1;
	public static final int AS_SOURCE_HTTP_MODULE = 2;
	public static final int AS_SOURCE_PEI = 3;
	
	/**
	 * HTTP headers
	 */
	public static final String HEADER_REFERER		= "referer";
	public static final String HEADER_USERAGENT = "user-agent";

	public static final String FILTER_GUEST_ID = "2";

	/**
	 * Each flag is a distinct power of two, so several can be OR-ed into one int and tested with
	 * AND.
	 */
	public static final int GW_PAGE_BIT = 1;
	public static final int ERR_PAGE_BIT = 2;
	public static final int COLLAB_DOC_BIT = 4;
	public static final int SPELL_CORRECT_BIT = 8;
	public static final int BEST_BETS_BIT = 16;

	/**
	 * Property names that all events inherit
	 */
	public static final String PROPERTY_TIMESTAMP 		= "PROPERTY_TIMESTAMP";
	public static final String PROPERTY_VERSION 		= "PROPERTY_VERSION";
	
	/**
	 * Configuration file properties
	 */
	public static final String PROP_UT_MODE 					= "UT_MODE";
	public static final String PROP_UNICAST 					= "UNICAST_MODE";
	//IP address that the event is being sent to
	public static final String PROP_UNICAST_IP 				= "UNICAST_IP";

	//Port that the event is being sent to
	public static final String PROP_UNICAST_PORT 				= "UNICAST_PORT";
	
	//Logging level
	public static final String PROP_LOGGING_LEVEL		 		= "LOGGING_LEVEL";

	//Console logging
	public static final String PROP_CONSOLE_LOGGING		 	= "CONSOLE_LOGGING";

	//Analytics cluster name
	public static final String PROP_CLUSTER_NAME 				= "CLUSTER_NAME";

	//Analytics cluster timeout property
	public static final String PROP_CLUSTER_TIMEOUT_PERIOD= "CLUSTER_TIMEOUT_PERIOD";

	//Analytics cluster listening port property
	public static final String PROP_CLUSTER_LISTEN_PORT	= "CLUSTER_LISTENING_PORT";
		
	//Analytics cluster broadcast string
	public static final String BROADCAST_BEGIN				= "broadcast:";
	public static final String BROADCAST_CLUSTER_BEGIN		= " cluster=";
	public static final String BROADCAST_ADDRESS_BEGIN		= " address=";

	//Analytics cluster broadcast request string
	public static final String BROADCAST_REQUEST_BEGIN		= "broadcastRequest:";

	//Analytics cluster config string
	public static final String CLUSTER_CONFIG_BEGIN				= "cluster";
	public static final String CLUSTER_NAME_PARAM_BEGIN		= "name=";
	public static final String CLUSTER_TIMEOUT_PARAM_BEGIN	= "timeoutPeriod=";
	public static final String CLUSTER_LISTENPORT_PARAM_BEGIN = "listeningPort=";
	public static final String CLUSTER_PARAM_DELIMITER				= "|";

	public static final String PMB_APPNAME = "UsageTracking";
	public static final String PMB_BROADCAST_GROUP = "broadcast";
	public static final String PMB_GROUP = "openusage";
	public static final String PMB_APP_GROUP_SEPARATOR = "@";
	public static final String PMB_MSGTYPE = "BYTEARR";
	public static final String PMB_PORT_PREFIX = "|port=";

	public static final int 	PROPERTY_TYPE_INTEGER	=	1;
	public static final int 	PROPERTY_TYPE_LONG		=	2;
	public static final int 	PROPERTY_TYPE_STRING	=	3;
	public static final int 	PROPERTY_TYPE_DATE		=	4;
	public static final int 	PROPERTY_TYPE_FLOAT		=	5;
	public static final int 	PROPERTY_TYPE_DOUBLE	=	6;
	public static final int 	PROPERTY_TYPE_BOOLEAN	=	7;
	
	//Delimiter used when storing multi-property in a flat hashtable
	public static final String MULTI_PROPERTY_DELIMITER = "||";
	
	//Flag indicating whether properties have already been loaded
	private static boolean isConfigLoaded = false;
	/**
	 * Set before the first load runs, so a failed load is not retried on later sends or isUtMode
	 * calls.
	 */
	private static boolean isConfigAttempted = false;
	
	//Flag indicating whether UT mode is enabled
	private static boolean UT_MODE = false;
	
	private static boolean CONSOLE_LOGGING = false;

	/**
	 * The event type represents the event that is being fired
	 */
	protected String eventType	=	null;

	/**
	 * The fields hashtables represent all properties that have been set on this event
	 */
	protected XPHashtable fields = new XPHashtable();
	
	/**
	 * Serialize the event to properly formatted byte array
	 * 
	 * byte	description
	 * -------------------------------------------------
	 * 0-3	length of Serializer Version string
	 * 		Variable representing the Serializer version string
	 * 4	length of the Event Type string
	 * 	Variable	representing the Event Type string
	 * 	Next	number of fields (type, name, value)	
	 *
	 ****** REPEATING SECTION ******
	 * 4	length of the field name
	 * 	Variable	field name string
	 * 4	type of the field value
	 * 4	length of the field value
	 * 	Variable	field value bytes
	 *
	 ***** END REPEATING SECTION *****
	 * NOTE: 4 bytes a number is 32 bits
	 *
	 * @return byte[] A well formatted byte array containing all of the event information
	 * 					 that was set to this event
	 */
	public byte[] serialize() {
		// Side effect: hashtable-valued fields of this event are replaced by flattened
		// "key||subKey" entries, so a second call sees only flat fields. The field count is
		// written after flattening, so it counts each flattened entry. It also counts
		// PROPERTY_VERSION, because the version lives in the fields too.
		String eventType 	= this.getEventType();
		byte[] eTypeBytes = Util.stringToBytes(eventType);
		String version		= this.getVersion();
		byte[] versionBytes = Util.stringToBytes(version);
		int arrayLength = 0;
		// Header size is 4 + version bytes + 4 + type bytes + 4 for the count. For example, if
		// "3.0.XXXX" and "EVENT_LOGIN" encode to 8 and 11 bytes, the header is 4+8+4+11+4 = 31
		// bytes.
		int offset 		= 0;

		//Compute space for version and its length;
		offset = offset + 4 + versionBytes.length;

		//Compute space for event type and its length
		offset = offset + 4 + eTypeBytes.length;
		
		//Compute space for number of fields
		offset = offset + 4;

		//Compute space needed for any fields that were set on this event
		if ( this.getFields().GetSize() > 0 ) {
			
			/**
			 * Flat fields map up to SERVER.  Some fields are hierarchical (e.g. lists).
			 * Flatten these out. ASMillisec||label = 150
			 */
			XPHashtable toMove 	= new XPHashtable();
			XPHashtable toDelete	= new XPHashtable();
			
			IXPEnumerator en = this.getFields().GetKeys();
			String key 				= null;
			Object value 			= null;
			while ( en.MoveNext() ) {
				key 	= (String)en.GetCurrent();
				value = this.getFields().GetElement(key);

				// Only one level of nesting is flattened; an inner hashtable's entries become
				// top-level fields named outer key, delimiter, inner key.
				if ( value instanceof XPHashtable ) {

					//Save off these for later deletion
					toDelete.PutElement(key, value);
					
					//store fields
					XPHashtable fields = (XPHashtable)value;
					IXPEnumerator innerEnum = fields.GetKeys();
					String innerKey 				= null;
					Object innerValue 			= null;
					String newInnerKey 			= null;
					while ( innerEnum.MoveNext() ) {
						innerKey = (String)innerEnum.GetCurrent();
						innerValue = fields.GetElement(innerKey);
						// For example, outer key ASMILLISEC with inner key label becomes
						// "ASMILLISEC||label"; readField splits it back at the first "||".
						newInnerKey = key + MULTI_PROPERTY_DELIMITER + innerKey;
						
						//Save off these for later addition
						arrayLength = arrayLength + Util.getFieldSize(newInnerKey, innerValue);
						toMove.PutElement(newInnerKey, innerValue);
					}
				}
				else {
					// arrayLength sums only field sizes; the header space is already counted in
					// offset.
					arrayLength = arrayLength + Util.getFieldSize(key, value);
				}
			}
			
			//Delete complex fields
			en = toDelete.GetKeys();
			// Removal and re-insertion wait until the enumeration over the fields has finished, so
			// the table is not changed while it is being walked.
			while ( en.MoveNext() ) {
				key = (String)en.GetCurrent();
				this.getFields().RemoveElement(key);  
			}
			
			//Add back in flattened out version of these fields
			en = toMove.GetKeys();
			while ( en.MoveNext() ) {
				key = (String)en.GetCurrent();
				value = toMove.GetElement(key);
				this.getFields().PutElement(key, value);
			}
		}

		//Allocate space needed for serialized information (header plus fields)
		byte[] bytes = new byte[offset + arrayLength];

		//Write serializer version to bytes
		offset = Util.writeString(
			version, 
			bytes, 
			Util.writeInteger(
				new Integer(versionBytes.length), 
				bytes, 
				0
			)
		);

		//Write event type to bytes
		offset = Util.writeString(
			eventType, 
			bytes, 
			Util.writeInteger(
				new Integer(eTypeBytes.length), 
				bytes,
				offset
			)
		);

		//Write number of fields
		offset = Util.writeInteger(new Integer(this.getFields().GetSize()), bytes, offset);

		//Write fields and their values
		if ( this.getFields().GetSize() > 0 ) {
			// Fields are written in the table's enumeration order; each carries its own name, so
			// the reader does not rely on order.
			IXPEnumerator en = this.getFields().GetKeys();
			while ( en.MoveNext() ) {
				String key = (String)en.GetCurrent();
				Object value = this.getFields().GetElement(key);
				// writeField returns the offset just past the field it wrote, which becomes the
				// start of the next one.
				offset = Util.writeField(offset, key, value, bytes);
			}
		}

		if (Logger.isDebugEnabled()) {
			Logger.log(Logger.DEBUG, "Serialized event --> length: " + 
											bytes.length + " bytes: " + Util.getBytes(bytes));
		}

		return bytes;
	}
	
	/**
	 * Allow others to pass in an XPHashtable containing properties
	 * that will be used during sends
	 * 
	 * @param properties
	 */
		public void setConfig(XPHashtable properties) {
		// Applies to static state shared by every instance. Unicast mode is on only when
		// UNICAST_MODE is "YES" in any case; the other sender settings pass through as raw
		// strings, null when absent.
		if ( properties == null ) {
			Logger.log(Logger.ERROR, "Failed to load config properties.  properties is null.");
			return;
		}

		String propertyValue = null;

		//Look for UT mode property
		propertyValue = (String)properties.GetElement(ASEventImpl.PROP_UT_MODE);
		// A missing key leaves the earlier UT_MODE unchanged; only a present value other than
		// "YES" (any case) turns it off.
		if ( propertyValue != null ) {
			UT_MODE = (propertyValue != null && "YES".equalsIgnoreCase(propertyValue));
		}

		//Look for CONSOLE_LOGGING property
		propertyValue = (String)properties.GetElement(ASEventImpl.PROP_CONSOLE_LOGGING);
		// Same rule for console logging: absent keeps the current setting, present means on only
		// for "YES".
		if ( propertyValue != null ) {
			CONSOLE_LOGGING = (propertyValue != null && "YES".equalsIgnoreCase(propertyValue));
			if ( CONSOLE_LOGGING ) {
				//Enable console logging
				Logger.setConsoleLogging(true);

				//Print one message to log to indicate we've enabled console logging
				if (Logger.isDebugEnabled()) {
					Logger.log(Logger.DEBUG, "Console logging enabled");
				}
			}
			else {
				//Disable console logging
				Logger.setConsoleLogging(false);

				//Print one message to log to indicate we've disabled console logging
				if (Logger.isDebugEnabled()) {
					Logger.log(Logger.DEBUG, "Console logging disabled");
				}
			}
		}


		//Look for LOGGING_LEVEL property
		propertyValue = (String)properties.GetElement(ASEventImpl.PROP_LOGGING_LEVEL);
		// The level is parsed as a number and passed on as an int.
		if ( propertyValue != null ) {
			XPBigInteger level = new XPBigInteger(propertyValue);
			Logger.setLoggingLevel(level.IntValue());
		}

		//Look for UNICAST property
		propertyValue = (String)properties.GetElement(ASEventImpl.PROP_UNICAST);
		//Look for UNICAST IP property
        String unicastIP = (String)properties.GetElement(ASEventImpl.PROP_UNICAST_IP);
		//Look for UNICAST port property
		String unicastPort = (String)properties.GetElement(ASEventImpl.PROP_UNICAST_PORT);
		//Look for cluster name property
		String clusterName = (String)properties.GetElement(ASEventImpl.PROP_CLUSTER_NAME);
		//Look for cluster listen port property
		String clusterListenPort = (String)properties.GetElement(ASEventImpl.PROP_CLUSTER_LISTEN_PORT);
		//Look for cluster timeout property
		String clusterTimeout = (String)properties.GetElement(ASEventImpl.PROP_CLUSTER_TIMEOUT_PERIOD);

		//Initialize event sending
		initializeEventSender(unicastIP, unicastPort, (propertyValue != null && "YES".equalsIgnoreCase(propertyValue)), CONSOLE_LOGGING, clusterName, clusterListenPort, clusterTimeout);
		
		//Set loaded flag
		isConfigLoaded = true;
	}

	/**
	 * If either argument is null no file is named, and loadConfig falls back to the ptanalytics
	 * directory under the resolved config path.
	 */
	public void setConfig(String dir, String filename) {
		XPFileProperty properties = null;
		if ( dir != null && filename != null ) {
			properties = new XPFileProperty(dir, filename);
		}
		loadConfig(properties);
	}
	
	/**
	 * Load properties from config file into member variables
	 */
	public static void loadConfig() {
		loadConfig(null);
	}

	/**
	 * Helper to loadConfig
	 * 
	 * @param properties
	 */
	private static void loadConfig(XPFileProperty properties) {
		// No file given: look for PortalAnalyticsConfig.xml in the ptanalytics directory and use
		// it only if it exists.
		if ( properties == null ) {
			//Get 6.0 config path
			String configPath = getPortal6ConfigDir();
			if (Logger.isDebugEnabled()) {
				Logger.log(Logger.DEBUG, "6.0 configuration path = " + configPath);
			}
			// Any exception while checking the file is swallowed, leaving properties null so the
			// error branch below logs and returns.
			boolean exists = false;
			try {
				if ( configPath != null ) {
					//Get file
					XPFile propertyFile = new XPFile(configPath + XPFile.GetPathSeparator() + ASEventImpl.PROPERTY_FILE);
					//Check existence of property file
					exists = propertyFile.Exists();
				}
				//existence OK, this is Portal 6.0, use it
				if ( exists ) {
					properties = new XPFileProperty(configPath, ASEventImpl.PROPERTY_FILE);
				}
			}
			catch ( Exception e ) {
			}
		}

		// Returning here leaves isConfigLoaded false, so sendEvent drops events, and static
		// defaults stay in place. A file with none of UT_MODE, UNICAST_IP or UNICAST_MODE gets the
		// same result.
		if ( properties == null ) {
			Logger.log(Logger.ERROR, "Failed to load property file through any means.  Using defaults");
			return;
		}
		else if ( properties.GetProperty(ASEventImpl.PROP_UT_MODE) == null 
			&& properties.GetProperty(ASEventImpl.PROP_UNICAST_IP) == null
			&& properties.GetProperty(ASEventImpl.PROP_UNICAST) == null ) {
			Logger.log(Logger.ERROR, "Failed to load property file.  Please check that it exists and is properly formed");
			return;
		}

		// Exactly these nine keys are copied; any other property in the file is ignored.
		XPHashtable m_properties = new XPHashtable();
		m_properties.PutElement(ASEventImpl.PROP_UT_MODE,					properties.GetProperty(ASEventImpl.PROP_UT_MODE));
		m_properties.PutElement(ASEventImpl.PROP_UNICAST_IP, 				properties.GetProperty(ASEventImpl.PROP_UNICAST_IP));
		m_properties.PutElement(ASEventImpl.PROP_UNICAST_PORT,			properties.GetProperty(ASEventImpl.PROP_UNICAST_PORT));
		m_properties.PutElement(ASEventImpl.PROP_LOGGING_LEVEL, 			properties.GetProperty(ASEventImpl.PROP_LOGGING_LEVEL));
		m_properties.PutElement(ASEventImpl.PROP_CONSOLE_LOGGING, 		properties.GetProperty(ASEventImpl.PROP_CONSOLE_LOGGING));
		m_properties.PutElement(ASEventImpl.PROP_UNICAST,						properties.GetProperty(ASEventImpl.PROP_UNICAST));
		m_properties.PutElement(ASEventImpl.PROP_CLUSTER_NAME,			properties.GetProperty(ASEventImpl.PROP_CLUSTER_NAME));
		m_properties.PutElement(ASEventImpl.PROP_CLUSTER_TIMEOUT_PERIOD,	properties.GetProperty(ASEventImpl.PROP_CLUSTER_TIMEOUT_PERIOD));
		m_properties.PutElement(ASEventImpl.PROP_CLUSTER_LISTEN_PORT,		properties.GetProperty(ASEventImpl.PROP_CLUSTER_LISTEN_PORT));
  
		// A throwaway instance is enough because setConfig only touches static state.
		new ASEventImpl().setConfig(m_properties);
	}
	
	/**
	 * Resolve the 6.0 analytics configuration directory
	 * 
	 * @return directory path, or null if it could not be resolved
	 */
	private static String getPortal6ConfigDir() {
		String configPath = null;
		try {
			// "ptanalytics" is appended directly to the resolved path with no separator in
			// between. If the resolver throws, null is returned and no file lookup happens.
			configPath = ConfigPathResolver.GetOpenConfigPath();
			configPath = configPath + "ptanalytics" + XPFile.GetPathSeparator();
			Logger.log(Logger.INFO, "Found config path location via 6.0 path at " + configPath);
		}
		catch ( Exception e ) {
			Logger.log(Logger.WARN, "Exception in getPortal6ConfigDir()");
		}
		return configPath;
	}
	
	/**
	 * Helper that initializes the event sender
	 * 
	 * @param ipAddress
	 * @param unicastPort
	 * @param unicastMode
	 */
	private static void initializeEventSender(String ipAddress, 
															String unicastPort, 
															boolean unicastMode, 
															boolean consoleLogging,
															String clusterName,
															String clusterListenPort,
															String clusterTimeout) {
		EventSender.initialize(ipAddress, unicastPort, unicastMode, consoleLogging, clusterName, clusterListenPort, clusterTimeout);
	}

	/**
	 * Public helper to determine whether UT mode is enabled
	 * 
	 * @return
	 */
	public static boolean isUtMode() {
		// Loads at most once; the attempted flag is set before loading so a failure is not
		// retried.
		if ( !isConfigAttempted ) {
			if ( !isConfigLoaded ) {
				isConfigAttempted = true;
				loadConfig();
			}
		}
		return UT_MODE;
	}
	
	/**
	 * Send event.
	 *
	 * Loads the configuration on first use and hands the event to the EventSender
	 */
	public void sendEvent() {
		//catch exceptions to keep them from crashing the app
		try {
			
			// The first send triggers the config load; later sends reuse the result whether or not
			// the load succeeded.
			if ( !isConfigAttempted ) {
				if ( !isConfigLoaded ) {
					if (Logger.isDebugEnabled()) {
						Logger.log(Logger.DEBUG, "Loading config file for Analytics");
					}
					isConfigAttempted = true;
					loadConfig();
					if ( isConfigLoaded ) {
						if (Logger.isDebugEnabled()) {
							Logger.log(Logger.DEBUG, "Configuration file is loaded");
						}
					}
				}
			}
			// Without a loaded config the event is not sent and nothing is reported to the caller.
			if ( isConfigLoaded ) {
				if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "==> Sending event: " + this.toString()); }
				EventSender.sendEvent(this);
			}
		}
		catch ( Exception e ) {
			// Exceptions are logged and swallowed so sending never throws into the caller.
			new XPException(e).PrintStackTrace();
			Logger.log(Logger.ERROR, e.toString());
		}
	}
	

	/**
	 * Deserialize a byte array of a well formatted analytics event
	 * 
	 * byte			description
	 * -------------------------------------------------
	 * 0-3			size of SERIALIZER version in bytes
	 * 			XXX	SERIALIZER version string
	 * 4			size of event type string in bytes
	 * 			XXX	event type string
	 * 			#	number of fields that follow 
	 *
	 ****** REPEATING SECTION ******
	 * 0-3			size of field name in bytes
	 * 			XXX	field name string
	 * 0-3			type of field value
	 * 0-3			size of field value in bytes
	 * XXX			field value bytes
	 *
	 * ****** END REPEATING SECTION ******
	 *
	 * @param data
	 *
	 * @return IAsEvent with all appropriate fields set
	 */
	public IASEvent deserialize(byte[] data) {
		// Returns a new event; this instance's fields are not read or changed. Reads must mirror
		// the layout written by serialize, and every length is taken from the bytes themselves.
		if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "Deserializing byte array --> length: " + data.length + " bytes: " + Util.getBytes(data)); }

		ASEventImpl event				= null;
		int offset 					= 0;

		//read SERIALIZER version length
		int serializerLength 		= Util.readInteger(data, offset);
		offset = offset + 4;

		//read SERIALIZER version value
		String serializerVersion	= Util.readString(data, offset, serializerLength);
		offset = offset + serializerLength;

		//read event type length
		int eventTypeLength 			= Util.readInteger(data, offset);
		offset = offset + 4;

		//read event type value
		String eventType 				= Util.readString(data, offset, eventTypeLength);
		offset = offset + eventTypeLength;

		//read number of fields 
		int numberOfFields 			= Util.readInteger(data, offset);
		if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "Event: " + eventType + " Version: " + serializerVersion + " Fields: " + numberOfFields); }
		offset = offset + 4;

		//Create event
		event = new ASEventImpl(eventType);
		// Overwrites the version init set with the one from the data; the PROPERTY_VERSION field
		// in the record sets it again when fields are read.
		event.setVersion(serializerVersion);

		//Process fields in event
		for ( int i = 0; i < numberOfFields; i++ ) {
			// Each call returns the offset of the next field, so fields are read strictly in
			// stored order.
			offset = readField(offset, data, event);
		}

		return event;
	}

	/**
	 * Helper method for deserialize().
	 * Parse a field from the byte array based on specified offset.
	 *
	 * @param offset - starting offset into data array
	 * @param data	- byte array to work with
	 * @param event - the event to set the field on
	 *
	 * @return new offset
	 */
	private static int readField(int offset, byte[] data, IASEvent event) {
		//read field name length
		int fieldNameLength = Util.readInteger(data, offset);
		// Field layout: name length, name, type code, value length, value; each length and the
		// type code take 4 bytes.
		offset = offset + 4;

		//read field name value
		String name = Util.readString(data, offset, fieldNameLength);
		offset = offset + fieldNameLength;

		if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "Deserializing field --> name: " + name + " offset: " + offset); }

		int fieldTypeValue = Util.readInteger(data, offset);
		offset = offset + 4;

		//read field value length
		int fieldValueLength = Util.readInteger(data, offset);
		offset = offset + 4;

		//read field value value
		Object value = Util.readObject(data, offset, fieldValueLength, fieldTypeValue);
		// The offset advances by the stored length even when the value decodes to null, so a
		// skipped field does not shift later ones.
		offset = offset + fieldValueLength;

		//Set value on event
		if ( value != null ) {
			//Check for multiproperty
			int delimiter = name.indexOf(MULTI_PROPERTY_DELIMITER);
			// Split only when "||" follows at least one character; a name starting with it is
			// stored as a plain field.
			if ( delimiter > 0 ) {
				//Build key and sub-key
				String key 			= name.substring(0, delimiter);

				// setValue and getValue uppercase the outer key, so names come back uppercased;
				// the sub-key keeps its case.
				Object existing = event.getValue(key);
				if ( existing == null ) {
					String subKey	 	= name.substring(delimiter + MULTI_PROPERTY_DELIMITER.length());
					XPHashtable table = new XPHashtable();
					table.PutElement(subKey, value);

					//Set hashtable on main event
					event.setValue(key, table);
				}
				else {
					// If a plain value already holds this key, the cast fails and the sub-field is
					// dropped after logging.
					try {
						String subKey = name.substring(delimiter + MULTI_PROPERTY_DELIMITER.length());
						((XPHashtable)existing).PutElement(subKey, value);
					}
					catch ( Exception e ) {
						//existing value is not a multi-property hashtable
						Logger.log(Logger.ERROR, "Exception while parsing multi-property dimension: " + e);
					}
				}
			}
			else {
				//straight single key value
				event.setValue(name, value);
			}
		}

		if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "Deserialized field value --> " + value); }
		
		return offset;
	}

	/**
	 * Return a string representation of the event fired
	 * 
	 * @return
	 */
	public String toString() {
		XPStringBuilder buffer = new XPStringBuilder();
		buffer.Append("EVENT_TYPE: "); buffer.Append(this.getEventType()); buffer.Append("\n");
		buffer.Append("VERSION: "); buffer.Append(this.getVersion()); buffer.Append("\n");

		if ( this.getFields().GetSize() > 0 ) {
			IXPEnumerator en = this.getFields().GetKeys();
			while ( en.MoveNext() ) {
				String key = (String)en.GetCurrent();
				Object value = this.getFields().GetElement(key);

				buffer.Append(key);
				if ( value != null ) {
					// Nested entries print on the key's line as ".sub: value" pairs with nothing
					// between them.
					if ( value instanceof XPHashtable ) {
						XPHashtable fields = (XPHashtable)value;
						IXPEnumerator innerEnum = fields.GetKeys();
						while ( innerEnum.MoveNext() ) {
							String innerKey 	= (String)innerEnum.GetCurrent();
							Object innerValue = fields.GetElement(innerKey);
							buffer.Append(".");buffer.Append(innerKey);buffer.Append(": ");
							buffer.Append(innerValue);
						}
					}
					else {
						buffer.Append(": ");
						buffer.Append(value);
					}
				}
				else {
					buffer.Append(": NULL");
				}
				buffer.Append("\n");
			}
		}
		return buffer.toString();
	}

	public String getEventSourceName(int source) {
		String sourceName = "";
		switch ( source ) {
			case AS_SOURCE_PORTAL:
				sourceName = "Portal";
				break;
			case AS_SOURCE_SERVLET_FILTER:
				sourceName = "ServletFilter";
				break;
			case AS_SOURCE_HTTP_MODULE:
				sourceName = "HttpModule";
				break;
			case AS_SOURCE_PEI:
				sourceName = "PEI";
				break;
			default:
				sourceName = "Unknown";
		}
		return sourceName;
	}

	/**
	 * Accessor method to derive event timestamp
	 */
	public Long getTimestamp() {
		// Throws ClassCastException if something other than a Long was stored under
		// PROPERTY_TIMESTAMP through setValue.
		return (Long)fields.GetElement(PROPERTY_TIMESTAMP);
	}

	public void setTimestamp(Long timestamp) {
		fields.PutElement(PROPERTY_TIMESTAMP, timestamp);
	}

	/**
	 * Accessor method to derive event type
	 */
	public String getEventType() {
		return eventType;
	}

	protected void setEventType(String eventType) {
		this.eventType = eventType;
	}

	/**
	 * Accessor method to derive event serializer version
	 */
	public String getVersion() {
		// The version is an ordinary field, so it is serialized both in the header and as a field.
		return (String)fields.GetElement(PROPERTY_VERSION);
	}

	protected void setVersion(String version) {
		fields.PutElement(PROPERTY_VERSION, version);
	}

	/**
	 * Returns the live table; changes through it affect this event and what serialize writes.
	 */
	public XPHashtable getFields() {
		return fields;
	}

	public Object getValue(String key) {
		// Keys are uppercased on both get and set, so lookups ignore case; the PROPERTY_ constants
		// are already uppercase and match.
		String name = XPStringUtility.ToUpperCase(key);
		return fields.GetElement(name);
	}

	public void setValue(String key, Object value) {
		// A null key or value is skipped with only a debug message, so a field cannot be set to
		// null or removed this way.
		if ( key != null && value != null ) {
			String name = XPStringUtility.ToUpperCase(key);
			fields.PutElement(name, value);
		}
		else {
			if (Logger.isDebugEnabled()) { Logger.log(Logger.DEBUG, "WARNING - setValue called with null values.  Skipping this value..."); }
		}
	}
	
	/**
	 * Testing entry point
	 */
	public static final void main(String[] args) {
		ASEventImpl event = new ASEventImpl("EVENT_LOGIN");
		event.setValue("PROPERTY_EVENT_SOURCE", new Integer(3));
		event.setValue("PROPERTY_USERID", new Integer(1));
		event.setValue("PROPERTY_ADDRESS", "address");

		// Round trip check: serializes the event and reads the bytes back into a new event.
		ASEventImpl event2 = (ASEventImpl)event.deserialize(event.serialize());
	}

	/********************************************
	 * Constructors
	 ********************************************/
	
	/**
	 * Default constructor
	 */
	public ASEventImpl() {
	}

	/**
	 * Event based constructor
	 */
	public ASEventImpl(String eventType) {
		init(eventType);
	}

	/**
	 * Initializer for the event with specified type
	 * 
	 * @param eventType
	 */
	public void init(String eventType) {
		// The type is stored uppercased, and each init resets the version field to
		// SERIALIZER_VERSION.
		this.setEventType(XPStringUtility.ToUpperCase(eventType));
		this.setVersion(SERIALIZER_VERSION);
	}
}
