/*
 * Writes three property files into a temporary folder. One is the installed file in subfolder
 * ptanalytics, one is named.xml, and one is unknown.xml. The folder becomes the openconfig.path
 * system property. The tests load the installed file through the no-argument setConfig and a file
 * by folder and name. Each of the first two tests checks that an event reaches the receiver named
 * in its file. The last test checks that a file without the unicast keys is refused with a log
 * line.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 5 and 6: the installed config file under openconfig.path, and a named one. */
public class ConfigFileTest {
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static TestSupport.Receiver installed;
	private static TestSupport.Receiver named;

	@BeforeClass
	public static void writeConfigFiles() throws Exception {
		installed = new TestSupport.Receiver();
		named = new TestSupport.Receiver();
		// The installed file must sit at ptanalytics/PortalAnalyticsConfig.xml under the
		// openconfig.path folder for the no-argument setConfig to find it.
		TestSupport.writeConfig(new File(folder.getRoot(), "ptanalytics"), "PortalAnalyticsConfig.xml",
				"UNICAST_MODE", "YES", "UNICAST_IP", "localhost", "UNICAST_PORT", "" + installed.port);
		TestSupport.writeConfig(folder.getRoot(), "named.xml",
				"UNICAST_MODE", "YES", "UNICAST_IP", "localhost", "UNICAST_PORT", "" + named.port);
		// This file holds only LOGGING_LEVEL and UNICAST_PORT, with neither UNICAST_MODE nor
		// UNICAST_IP.
		TestSupport.writeConfig(folder.getRoot(), "unknown.xml", "LOGGING_LEVEL", "1", "UNICAST_PORT", "1");
		// The property is process-wide and is not cleared here, so tests that run later in the
		// same JVM still see this folder.
		System.setProperty("openconfig.path", folder.getRoot().getPath());
	}

	@Test
	public void installedConfigFileIsRead() throws Exception {
		ASEventFactory.setConfig();
		ASEventFactory.createLoginEvent().sendEvent();
		assertEquals("AS_EVENT_LOGIN", installed.next().getEventType());
	}

	@Test
	public void namedConfigFileIsRead() throws Exception {
		ASEventFactory.setConfig(folder.getRoot().getPath(), "named.xml");
		ASEventFactory.createLogoffEvent().sendEvent();
		assertEquals("AS_EVENT_LOGOFF", named.next().getEventType());
	}

	@Test
	public void fileWithoutAnyKnownKeyIsRefused() throws Exception {
		// The handler is attached before setConfig so the failure line it logs is captured.
		TestSupport.LogLines log = new TestSupport.LogLines();
		ASEventFactory.setConfig(folder.getRoot().getPath(), "unknown.xml");
		assertTrue(log.has("Failed to load property file.  Please check that it exists and is properly formed"));
	}
}
