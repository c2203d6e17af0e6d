/*
 * Configures the factory once for cluster web, with a listening port for node broadcasts.
 * Receivers then announce themselves by broadcast. The tests check three things: events reach only
 * a node of that cluster, a broadcast in the wrong shape is logged, and a node that stays silent
 * too long stops getting events. All tests share the static port, the log collector and the
 * cluster manager's node list.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansadex.analytics.openusage.impl.EventSender;

import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4 through the factory: nodes announce themselves by broadcast, events go to a live one. */
public class ClusterTest {
	private static int listeningPort;
	private static TestSupport.LogLines log;

	@BeforeClass
	public static void configureCluster() throws Exception {
		log = new TestSupport.LogLines();
		listeningPort = TestSupport.freePort();
		// The listening port is free at setup and is the port every broadcast in this class
		// targets.
		ASEventFactory.setConfig("web", 2, listeningPort, 2, false);
	}

	private static void announce(TestSupport.Receiver node) throws InterruptedException {
		TestSupport.broadcast(listeningPort, "broadcast: cluster=web address=localhost|port=" + node.port);
		// Polls at most 50 times at 20 ms, about one second, until the cluster manager offers a
		// node address. If an earlier test already left a node in the shared manager, the loop
		// ends at once.
		for (int wait = 0; wait < 50 && EventSender.CLUSTER_MANAGER.getNextNodeAddress() == null; wait++) {
			Thread.sleep(20);
		}
	}

	@Test
	public void eventsGoToTheAnnouncedNodeOfTheirClusterOnly() throws Exception {
		TestSupport.Receiver otherCluster = new TestSupport.Receiver();
		TestSupport.Receiver node = new TestSupport.Receiver();
		// A node of cluster payroll is announced first, so the later assertion shows that cluster
		// membership, not announcement order, picks the target.
		TestSupport.broadcast(listeningPort, "broadcast: cluster=payroll address=localhost|port=" + otherCluster.port);
		announce(node);
		for (int i = 0; i < 3; i++) {
			ASEventFactory.createLoginEvent().sendEvent();
			assertEquals("AS_EVENT_LOGIN", node.next().getEventType());
		}
		// This waits 300 ms and passes only if nothing arrived for cluster payroll.
		assertTrue(otherCluster.nothingArrives());
	}

	@Test
	public void malformedBroadcastIsLogged() throws Exception {
		// The message puts address before cluster and has no port part, so the parser rejects it.
		TestSupport.broadcast(listeningPort, "broadcast: address=localhost cluster=web");
		assertTrue(log.has("Malformed Cluster Broadcast Message: broadcast: address=localhost cluster=web"));
	}

	@Test
	public void nodeSilentPastTheTimeoutIsDropped() throws Exception {
		TestSupport.Receiver node = new TestSupport.Receiver();
		announce(node);
		// Sleeps 2.2 seconds with no further announcement, so the node has been silent that long
		// before the send.
		Thread.sleep(2200);
		ASEventFactory.createLoginEvent().sendEvent();
		assertTrue(log.has("Node has timed out --> localhost|port=" + node.port));
		assertTrue(node.nothingArrives());
	}
}
