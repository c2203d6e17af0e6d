/*
 * Writes an installed config file with UT_MODE set to YES and a unicast receiver. It points
 * openconfig.path at it and, with no setConfig call, checks that UT mode is on and that a search
 * event reaches the receiver named in the file.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansadex.analytics.openusage.impl.ASEventImpl;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 5 and 12: with no configuration yet, the first use reads the installed file, UT_MODE included. */
public class FirstUseConfigTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void utModeComesFromTheInstalledConfigOnFirstUse() throws Exception {
		TestSupport.Receiver receiver = new TestSupport.Receiver();
		// The temporary folder is a per-test rule, so the file exists only for this test.
		TestSupport.writeConfig(new File(folder.getRoot(), "ptanalytics"), "PortalAnalyticsConfig.xml", "UT_MODE", "YES",
				"UNICAST_MODE", "YES", "UNICAST_IP", "localhost", "UNICAST_PORT", "" + receiver.port);
		System.setProperty("openconfig.path", folder.getRoot().getPath());
		// No setConfig call comes first, so UT mode must come from the file just written.
		assertTrue(ASEventImpl.isUtMode());
		ASEventFactory.createSearchEvent().sendEvent();
		assertEquals("AS_EVENT_SEARCH", receiver.next().getEventType());
	}
}
