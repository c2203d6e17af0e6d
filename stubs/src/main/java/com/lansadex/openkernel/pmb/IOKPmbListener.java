// Stand-in for the maker's openkernel library (com.lansadex.openkernel.pmb.IOKPmbListener), which can't be had here.
package com.lansadex.openkernel.pmb;

public interface IOKPmbListener {
	void OnMessageReceived(IOKPmbMessage message, Object context);
}
