/*
 * Redirects standard output into a buffer and sends one login event at logging level 2, then one
 * at level 1. It checks that level 2 prints INFO lines with the unicast address and send target
 * but nothing marked DEBUG. Level 1 adds DEBUG lines for the event and its serialized length.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Job 2: console logging, with the debug lines at level 1 only. */
public class LoggingConfigTest {
	@Test
	public void consoleLinesAndDebugLinesFollowTheLevel() throws Exception {
		TestSupport.Receiver receiver = new TestSupport.Receiver();
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream standardOut = System.out;
		// The PrintStream flushes automatically, so the buffer holds each line as soon as it is
		// printed.
		System.setOut(new PrintStream(console, true));
		try {
			// The third argument is the logging level, 2 here and 1 in the second half.
			ASEventFactory.setConfig("localhost", receiver.port, 2, true, true);
			ASEventFactory.createLoginEvent().sendEvent();
			assertEquals("AS_EVENT_LOGIN", receiver.next().getEventType());
			String info = console.toString();
			assertTrue(info, info.contains("OPENUSAGE(INFO ): UNICAST_IP: localhost|port=" + receiver.port));
			assertTrue(info, info.contains("OPENUSAGE(INFO ): ==> Event sent to: "));
			assertFalse(info, info.contains("DEBUG"));

			// The buffer is cleared so the second half sees only output from its own send.
			console.reset();
			ASEventFactory.setConfig("localhost", receiver.port, 1, true, true);
			ASEventFactory.createLoginEvent().sendEvent();
			// Waiting for the event makes the send finish before the buffer is read.
			receiver.next();
			String debug = console.toString();
			assertTrue(debug, debug.contains("OPENUSAGE(DEBUG ): ==> Sending event: EVENT_TYPE: AS_EVENT_LOGIN"));
			assertTrue(debug, debug.contains("OPENUSAGE(DEBUG ): Serialized event --> length: "));
		} finally {
			// Restored in finally so a failed assertion does not leave later tests printing into
			// the buffer.
			System.setOut(standardOut);
		}
	}
}
