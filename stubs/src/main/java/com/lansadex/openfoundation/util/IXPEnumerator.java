// Stand-in for the maker's openfoundation library (com.lansadex.openfoundation.util.IXPEnumerator), which can't be had here.
package com.lansadex.openfoundation.util;

import java.util.List;

public interface IXPEnumerator {
	boolean MoveNext();

	Object GetCurrent();

	/** Enumerates a snapshot, so that the table may change while it is read. */
	class OverList implements IXPEnumerator {
		private final List<Object> items;
		private int index = -1;

		OverList(List<Object> items) {
			this.items = items;
		}

		public boolean MoveNext() {
			return ++index < items.size();
		}

		public Object GetCurrent() {
			return items.get(index);
		}
	}
}
