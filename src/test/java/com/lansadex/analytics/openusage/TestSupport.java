/*
 * Gives the tests four helpers: free ports, text broadcasts on the bus, XML property files, and
 * log capture. A Receiver registers a bus handler for one port and queues each decoded event so a
 * test can wait for it. LogLines hangs on the root java.util.logging logger and keeps every
 * message, and its has() polls for a fragment.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertNotNull;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.openkernel.factory.OKPmbFactory1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/** Receives events on loopback through the bus, collects log lines, writes config files. */
class TestSupport {
	/**
	 * Binds a UDP socket to port 0 so the system picks a free port, then closes it so a receiver
	 * or config can use that number.
	 */
	static int freePort() throws IOException {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Sends a text message on the bus, as a collector's broadcast does. */
	static void broadcast(int port, String text) {
		// Sends to the broadcast group at localhost on the given port, which is where the code
		// under test listens for node announcements.
		OKPmbFactory1.getInstance().SendTo("//UsageTracking@broadcast/localhost|port=" + port + "/", text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Arguments come in key and value pairs, and an odd count throws on the last key. The
	 * directory is returned, not the file.
	 */
	static File writeConfig(File dir, String name, String... keysAndValues) throws IOException {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Creates missing folders, such as the ptanalytics subfolder of the installed config.
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name))) {
			// Writes the standard Java properties XML format.
			properties.storeToXML(out, null);
		}
		return dir;
	}

	static class Receiver {
		final int port;
		/**
		 * Filled by the bus handler and drained by the test thread, so it must be thread-safe.
		 */
		private final BlockingQueue<IASEvent> events = new LinkedBlockingQueue<IASEvent>();

		Receiver() throws IOException {
			this(freePort());
		}

		Receiver(int port) {
			this.port = port;
			// The * matches any host, so any openusage BYTEARR message for this port is decoded
			// and queued.
			OKPmbFactory1.getInstance().RegisterHandler("//UsageTracking@openusage/*|port=" + port + "/BYTEARR",
					(message, context) -> events.add(new ASEventImpl().deserialize(message.GetMessage())), null);
		}

		IASEvent next() throws InterruptedException {
			IASEvent event = events.poll(5, TimeUnit.SECONDS);
			assertNotNull("no event arrived on port " + port, event);
			return event;
		}

		boolean nothingArrives() throws InterruptedException {
			// Passes only if no event arrives within 300 ms.
			return events.poll(300, TimeUnit.MILLISECONDS) == null;
		}
	}

	static class LogLines extends Handler {
		/**
		 * Copy-on-write, because publish may run on other threads while has() iterates.
		 */
		final List<String> lines = new CopyOnWriteArrayList<String>();

		LogLines() {
			// Attaching to the root logger captures records from every logger, including any from
			// earlier tests still being published.
			java.util.logging.Logger.getLogger("").addHandler(this);
		}

		public void publish(LogRecord record) {
			// Stores the raw message without formatting its parameters.
			lines.add(record.getMessage());
		}

		boolean has(String part) throws InterruptedException {
			// Retries 50 times at 100 ms, about 5 seconds, for lines that are logged
			// asynchronously.
			for (int wait = 0; wait < 50; wait++) {
				for (String line : lines) {
					if (line.contains(part)) {
						return true;
					}
				}
				Thread.sleep(100);
			}
			return false;
		}

		public void flush() {
		}

		public void close() {
		}
	}
}
