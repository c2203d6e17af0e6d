// Stand-in for the maker's openkernel library (com.lansadex.openkernel.factory.OKPmbFactory1), which can't be had here.
// Its message bus carries each message as one UDP datagram. An address reads //APP@GROUP/HOST[|port=N]/MSGTYPE;
// HOST * (multicast) is delivered to this machine, and an address without |port= uses the port named by the
// system property openkernel.pmb.port, 17100 when unset.
package com.lansadex.openkernel.factory;

import com.lansadex.openkernel.pmb.IOKPmb;
import com.lansadex.openkernel.pmb.IOKPmbListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class OKPmbFactory1 {
	private static final IOKPmb INSTANCE = new UdpPmb();

	public static IOKPmb getInstance() {
		return INSTANCE;
	}

	private static class UdpPmb implements IOKPmb {
		public void SendTo(String address, byte[] message) {
			String host = hostPart(address);
			try (DatagramSocket socket = new DatagramSocket()) {
				String name = host.split("\\|port=")[0];
				InetAddress to = "*".equals(name) ? InetAddress.getLoopbackAddress() : InetAddress.getByName(name);
				socket.send(new DatagramPacket(message, message.length, to, port(host)));
			} catch (IOException e) {
				throw new RuntimeException("Failed to send to " + address, e);
			}
		}

		public void RegisterHandler(String address, final IOKPmbListener listener, final Object context) {
			final DatagramSocket socket;
			try {
				socket = new DatagramSocket(port(hostPart(address)));
			} catch (IOException e) {
				throw new RuntimeException("Failed to listen on " + address, e);
			}
			Thread thread = new Thread(() -> {
				byte[] buffer = new byte[65536];
				while (true) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					try {
						socket.receive(packet);
						final byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
						listener.OnMessageReceived(() -> data, context);
					} catch (IOException e) {
						return;
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}, "pmb-" + address);
			thread.setDaemon(true);
			thread.start();
		}

		/** HOST[|port=N] of //APP@GROUP/HOST[|port=N]/MSGTYPE */
		private static String hostPart(String address) {
			String rest = address.substring(address.indexOf('/', 2) + 1);
			int end = rest.indexOf('/');
			return end < 0 ? rest : rest.substring(0, end);
		}

		private static int port(String hostPart) {
			int at = hostPart.indexOf("|port=");
			return at < 0 ? Integer.getInteger("openkernel.pmb.port", 17100) : Integer.parseInt(hostPart.substring(at + "|port=".length()));
		}
	}
}
