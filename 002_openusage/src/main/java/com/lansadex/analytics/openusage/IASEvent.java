/*
 * Defines an analytics event that is named by a type, carries key/value fields, converts to and
 * from bytes, and is configured before being sent.
 */
package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPHashtable;

public interface IASEvent {
	void init(String eventType);
	byte[] serialize();
	IASEvent deserialize(byte[] data);
	void setValue(String key, Object value);
	Object getValue(String key);
	void sendEvent();
	String getEventType();
	String getVersion();
	void setConfig(XPHashtable properties);
	void setConfig(String dir, String filename);
}
