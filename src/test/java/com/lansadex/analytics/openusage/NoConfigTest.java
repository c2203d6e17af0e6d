/*
 * Clears the config path and sends a login event, then expects the log to report that no property
 * file could be loaded and to contain no send line.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 13: with no configuration anywhere, nothing is sent. */
public class NoConfigTest {
	@Test
	public void nothingIsSentWithoutConfiguration() throws Exception {
		// Without openconfig.path the installed config file cannot be located.
		System.clearProperty("openconfig.path");
		TestSupport.LogLines log = new TestSupport.LogLines();
		ASEventFactory.createLoginEvent().sendEvent();
		assertTrue(log.has("Failed to load property file through any means"));
		// The whole collected log is checked as text, since has() only waits for a match to
		// appear.
		assertFalse(log.lines.toString().contains("==> Event sent to"));
	}
}
