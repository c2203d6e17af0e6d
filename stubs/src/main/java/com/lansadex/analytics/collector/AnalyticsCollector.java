// Stand-in for the maker's analytics collector, the server that receives the events, which can't be had here.
// Usage: AnalyticsCollector PORT [CLUSTER_NAME BROADCAST_PORT]
// Prints each event received on PORT, decoded; given a cluster, announces itself on BROADCAST_PORT once a second.
package com.lansadex.analytics.collector;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.openkernel.factory.OKPmbFactory1;
import com.lansadex.openkernel.pmb.IOKPmb;

import java.nio.charset.StandardCharsets;

public class AnalyticsCollector {
	public static void main(String[] args) throws InterruptedException {
		int port = Integer.parseInt(args[0]);
		IOKPmb pmb = OKPmbFactory1.getInstance();
		String channel = "//" + ASEventImpl.PMB_APPNAME + ASEventImpl.PMB_APP_GROUP_SEPARATOR;
		pmb.RegisterHandler(channel + ASEventImpl.PMB_GROUP + "/*" + ASEventImpl.PMB_PORT_PREFIX + port + "/" + ASEventImpl.PMB_MSGTYPE,
				(message, context) -> System.out.println(new ASEventImpl().deserialize(message.GetMessage())), null);
		System.out.println("Collector listening on port " + port);
		while (true) {
			if (args.length > 2) {
				String broadcast = ASEventImpl.BROADCAST_BEGIN + ASEventImpl.BROADCAST_CLUSTER_BEGIN + args[1]
						+ ASEventImpl.BROADCAST_ADDRESS_BEGIN + "localhost" + ASEventImpl.PMB_PORT_PREFIX + port;
				pmb.SendTo(channel + ASEventImpl.PMB_BROADCAST_GROUP + "/localhost" + ASEventImpl.PMB_PORT_PREFIX + args[2] + "/",
						broadcast.getBytes(StandardCharsets.UTF_8));
			}
			Thread.sleep(1000);
		}
	}
}
