// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.XPHashtable), which can't be had here.
package com.lansadex.openfoundation.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class XPHashtable {
	private final Map<Object, Object> map = new LinkedHashMap<Object, Object>();

	public void PutElement(Object key, Object value) {
		map.put(key, value);
	}

	public Object GetElement(Object key) {
		return map.get(key);
	}

	public boolean ContainsKey(Object key) {
		return map.containsKey(key);
	}

	public Object RemoveElement(Object key) {
		return map.remove(key);
	}

	public int GetSize() {
		return map.size();
	}

	public IXPEnumerator GetKeys() {
		return new IXPEnumerator.OverList(new ArrayList<Object>(map.keySet()));
	}

	public IXPEnumerator GetElements() {
		return new IXPEnumerator.OverList(new ArrayList<Object>(map.values()));
	}
}
