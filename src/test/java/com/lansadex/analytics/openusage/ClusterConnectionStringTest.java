/*
 * Builds one event by hand and configures it from a table whose unicast IP is a cluster
 * description, not a host. A node of cluster web is then announced on the listening port that the
 * description names, and the test checks that the login event reaches that node.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.openfoundation.util.XPHashtable;

import org.junit.Test;

/** Job 4 through UNICAST_IP=cluster|name=..|timeoutPeriod=..|listeningPort=.. */
public class ClusterConnectionStringTest {
	@Test
	public void connectionStringNamesClusterTimeoutAndListeningPort() throws Exception {
		int listeningPort = TestSupport.freePort();
		XPHashtable table = new XPHashtable();
		// The listening port inside the description is the one the broadcast on the following
		// lines is sent to, so the two must match.
		table.PutElement(ASEventConstants.PROP_UNICAST_IP, "cluster|name=web|timeoutPeriod=60000|listeningPort=" + listeningPort);
		table.PutElement(ASEventConstants.PROP_UNICAST, "YES");
		IASEvent event = new ASEventImpl("AS_EVENT_LOGIN");
		event.setConfig(table);

		TestSupport.Receiver node = new TestSupport.Receiver();
		TestSupport.broadcast(listeningPort, "broadcast: cluster=web address=localhost|port=" + node.port);
		// The pause gives the broadcast time to be handled before the send.
		Thread.sleep(200);
		event.sendEvent();
		assertEquals("AS_EVENT_LOGIN", node.next().getEventType());
	}
}
