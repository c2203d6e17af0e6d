/*
 * Covers two ways of configuring the library. Multicast mode sends an event to all hosts on the
 * bus's default port, with * logged as the target. A table of properties keyed by the PROP_
 * constants configures unicast for a single event.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansadex.openfoundation.util.XPHashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 and 7: multicast mode, and configuration from a table of properties. */
public class TableAndMulticastConfigTest {
	private static TestSupport.Receiver busDefaultPort;

	@BeforeClass
	public static void listenOnTheBusDefaultPort() throws Exception {
		int port = TestSupport.freePort();
		// The bus port property is set before the receiver registers, so its handler listens on
		// the port that multicast sends use.
		System.setProperty("openkernel.pmb.port", "" + port);
		busDefaultPort = new TestSupport.Receiver(port);
	}

	@Test
	public void multicastEventsAreAddressedToAll() throws Exception {
		TestSupport.LogLines log = new TestSupport.LogLines();
		// false selects multicast, and the free port passed here is not where the event arrives.
		// It lands on the bus default port instead.
		ASEventFactory.setConfig("localhost", TestSupport.freePort(), false);
		ASEventFactory.createPageViewEvent().sendEvent();
		assertEquals("AS_EVENT_PAGEVIEW", busDefaultPort.next().getEventType());
		assertTrue(log.has("==> Event sent to: //UsageTracking@openusage/*/BYTEARR"));
	}

	@Test
	public void tableConfigIsReadByPropertyName() throws Exception {
		TestSupport.Receiver receiver = new TestSupport.Receiver();
		XPHashtable table = new XPHashtable();
		table.PutElement(ASEventConstants.PROP_UNICAST_IP, "localhost");
		table.PutElement(ASEventConstants.PROP_UNICAST_PORT, "" + receiver.port);
		// YES under PROP_UNICAST is set alongside the IP and port, so the event goes to this
		// receiver.
		table.PutElement(ASEventConstants.PROP_UNICAST, "YES");
		ILoginEvent event = ASEventFactory.createLoginEvent();
		event.setConfig(table);
		event.sendEvent();
		assertEquals("AS_EVENT_LOGIN", receiver.next().getEventType());
	}
}
