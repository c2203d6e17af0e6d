package com.lansadex.analytics.openusage;

import com.lansadex.openfoundation.util.XPHashtable;

public interface IASEvent {
	public abstract void init(String eventType);
	public abstract byte[] serialize();
	public abstract IASEvent deserialize(byte[] data);
	public abstract void setValue(String key, Object value);
	public abstract Object getValue(String key);
	public abstract void sendEvent();
	public abstract String getEventType();
	public abstract String getVersion();
	public abstract void setConfig(XPHashtable properties);
	public abstract void setConfig(String dir, String filename);
}
