// Stand-in for the maker's openkernel library (com.lansadex.openkernel.pmb.IOKPmb), which can't be had here.
package com.lansadex.openkernel.pmb;

/** The message bus. An address reads //APP@GROUP/HOST[|port=N]/MSGTYPE. */
public interface IOKPmb {
	void SendTo(String address, byte[] message);

	void RegisterHandler(String address, IOKPmbListener listener, Object context);
}
