// Stand-in for the maker's openkernel library (com.lansadex.openkernel.pmb.IOKPmbMessage), which can't be had here.
package com.lansadex.openkernel.pmb;

public interface IOKPmbMessage {
	byte[] GetMessage();
}
