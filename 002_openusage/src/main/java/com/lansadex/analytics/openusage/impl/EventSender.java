/*
 * Routes serialized usage events over the message bus, either to one fixed address or, in cluster
 * mode, to a listener node picked at random from nodes that have announced themselves on a
 * broadcast channel. initialize must run before sendEvent. It obtains the bus instance and picks
 * the mode, and for clusters it registers ClusterBroadcastListener, which feeds announcements into
 * the shared CLUSTER_MANAGER. sendEvent then checks CLUSTER_NAME to choose the route, and the
 * manager drops nodes whose last announcement is older than CLUSTER_TIMEOUT milliseconds.
 */
package com.lansadex.analytics.openusage.impl;

import com.lansadex.openfoundation.util.IXPEnumerator;
import com.lansadex.openfoundation.util.XPBigInteger;
import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openfoundation.util.XPHashtable;
import com.lansadex.openfoundation.util.XPRandom;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openkernel.factory.OKPmbFactory1;
import com.lansadex.openkernel.pmb.IOKPmb;
import com.lansadex.openkernel.pmb.IOKPmbListener;
import com.lansadex.openkernel.pmb.IOKPmbMessage;

public class EventSender {
	/**
	 * Address segment placed between EVENT_CHANNEL_BEGIN and the message type when not clustered;
	 * it is "*" in multicast mode, null in cluster mode, and may carry a "|port=" suffix.
	 */
	private static String UNICAST_IP = "localhost";
	private static String CLUSTER_NAME = null;
	private static String CLUSTER_LISTENING_PORT = null;
	/**
	 * Node expiry in milliseconds, compared against differences of
	 * XPSystem.GetCurrentTimeMilliSec(); the default is 100000, i.e. 100 seconds.
	 */
	private static long CLUSTER_TIMEOUT = 100*1000;
	/**
	 * Expands to "//UsageTracking@openusage/" from the PMBImpl constants; sendEvent appends the
	 * target address and "/BYTEARR".
	 */
	private static String EVENT_CHANNEL_BEGIN = "//"+PMBImpl.PMB_APPNAME+"@"+PMBImpl.PMB_GROUP+"/";
	private static String BROADCAST_CHANNEL = "";
	private static IOKPmb PMB_APP = null;
	public static ClusterNodeManager CLUSTER_MANAGER = new ClusterNodeManager();
	
	public static void initialize(String connectionDef, String unicastPort, boolean isUnicast, 
									boolean useConsoleLogging, String clusterName,
									String listeningPort, String timeoutPeriod){
		if(PMB_APP == null)
			PMB_APP = OKPmbFactory1.getInstance();
		
		// make sure that logging is correct
		Logger.setConsoleLogging(useConsoleLogging);
		
		if(!isUnicast){//MULTICAST MODE
			UNICAST_IP = "*";
		} else{//UNICAST
			if(connectionDef == null){
				// With no connection definition, a non-null clusterName alone selects cluster
				// mode; listeningPort and timeoutPeriod override their defaults only when given.
				if(clusterName!=null){//CLUSTERED MODE
					CLUSTER_NAME = clusterName;
					if(listeningPort != null)
						CLUSTER_LISTENING_PORT = listeningPort;
					if(timeoutPeriod != null)
						CLUSTER_TIMEOUT = new XPBigInteger(timeoutPeriod).LongValue();
					UNICAST_IP=null;
				}else{
					UNICAST_IP = "localhost";
				}
			}else{
				// The definition holds "|"-separated key=value pairs, so
				// "cluster|name=east|timeoutPeriod=30000" gives name "east" (cut at the next "|")
				// and timeout 30000 (running to the end). The ">= 7" checks reject a key found
				// inside the leading "cluster" word, and only the first occurrence of each key is
				// read.
				if(connectionDef.startsWith("cluster")){//CLUSTERED MODE:
					//look for name, port, and timeout period:
					//find the name
					int i=-1;
					if((i = connectionDef.indexOf("name=")) >= "cluster".length()){
						int j = connectionDef.indexOf("|", i);
						if(j>i)
							CLUSTER_NAME = connectionDef.substring(i+"name=".length(), j);
						else
							CLUSTER_NAME = connectionDef.substring(i+"name=".length());
					}
					if((i = connectionDef.indexOf("timeoutPeriod=")) >= "cluster".length()){
						int j = connectionDef.indexOf("|", i);
						if(j>i){
							String connectionTimeout = connectionDef.substring(i+"timeoutPeriod=".length(), j);
							CLUSTER_TIMEOUT = new XPBigInteger(connectionTimeout).LongValue();
						}else{
							String connectionTimeout = connectionDef.substring(i+"timeoutPeriod=".length());
							CLUSTER_TIMEOUT = new XPBigInteger(connectionTimeout).LongValue();
						}
					}
					if((i = connectionDef.indexOf("listeningPort=")) >= "cluster".length()){
						int j = connectionDef.indexOf("|", i);
						if(j>i)
							CLUSTER_LISTENING_PORT = connectionDef.substring(i+"listeningPort=".length(), j);
						else
							CLUSTER_LISTENING_PORT = connectionDef.substring(i+"listeningPort=".length());
					}
					
					UNICAST_IP = null;
				}else{//UNICAST_MODE - replace default IP w/ this value..
					if(unicastPort!=null)
						UNICAST_IP = connectionDef+"|port="+unicastPort;
					else
						UNICAST_IP = connectionDef;
				}
			}
		}
		
		//for each mode, log settings:
		if(CLUSTER_NAME==null){
			Logger.log(Logger.INFO, "PMB_MODE : " + (isUnicast?"UNICAST":"MULTICAST"));
			Logger.log(Logger.INFO, "UNICAST_IP: " + UNICAST_IP);
		}else{
			Logger.log(Logger.INFO, "CLUSTER_NAME : " + CLUSTER_NAME);
			Logger.log(Logger.INFO, "CLUSTER_TIMEOUT : " + CLUSTER_TIMEOUT);
			
			//register the broadcast listener:
			BROADCAST_CHANNEL = "//"+PMBImpl.PMB_APPNAME+"@broadcast/*";
			if(CLUSTER_LISTENING_PORT != null){
				Logger.log(Logger.INFO, "CLUSTER_LISTENING_PORT : " + CLUSTER_LISTENING_PORT);
				BROADCAST_CHANNEL += "|port="+CLUSTER_LISTENING_PORT+"/";
			}else{
				BROADCAST_CHANNEL += "/";
			}
			PMB_APP.RegisterHandler(BROADCAST_CHANNEL, new ClusterBroadcastListener(), null);
			Logger.log(Logger.INFO, "BROADCAST_LISTENER : " + BROADCAST_CHANNEL);
			
		}
	}
	
	public static void sendEvent(ASEventImpl event){
		byte[] data = event.serialize();
		String sendTo;
		
		if(CLUSTER_NAME!=null){
			ClusterNode node = CLUSTER_MANAGER.nextNode();
			// With no live node the event is neither sent nor logged.
			if(node!=null){
				sendTo = node.address;
				sendTo = EVENT_CHANNEL_BEGIN+sendTo+"/"+PMBImpl.PMB_MSGTYPE;
				PMB_APP.SendTo(sendTo, data);
				Logger.log(Logger.INFO, "==> Event sent to: " + sendTo);
			}
		}else{
			sendTo = UNICAST_IP;
			// For UNICAST_IP "localhost" the target is
			// "//UsageTracking@openusage/localhost/BYTEARR".
			sendTo = EVENT_CHANNEL_BEGIN+sendTo+"/"+PMBImpl.PMB_MSGTYPE;

			PMB_APP.SendTo(sendTo, data);
			Logger.log(Logger.INFO, "==> Event sent to: " + sendTo);
		}
	}
	
	static ClusterNode nextClusterNode(){
		//just forward the request to the cluster node manager:
		return CLUSTER_MANAGER.nextNode();
	}
	/**
	 * Parses announcements of the form "broadcast: cluster=<name> address=<node>" and records the
	 * node only when the name equals CLUSTER_NAME; text not starting with "broadcast:" is ignored.
	 */
	private static class ClusterBroadcastListener implements IOKPmbListener {
		public ClusterBroadcastListener(){
		}
		public void OnMessageReceived(IOKPmbMessage msg, Object context) {
			String output = XPEncoding.GetString(msg.GetMessage(), Util.ENCODING_FORMAT);
			if(output==null || output.length()==0)
				return;
			if(output.startsWith("broadcast:")){
				int i = -1;
				if((i = output.indexOf(" cluster=")) >= "broadcast:".length()){
					// The address marker is searched from the start of the message and must come
					// after the cluster marker; the cluster name is the text between them, and the
					// address is everything after.
					int j = output.indexOf(" address=");
					if(j > i){
						String cluster = output.substring(i+" cluster=".length(), j);
						if(cluster.equals(CLUSTER_NAME)){
							String address = output.substring(j+" address=".length());
							if(address.length()>0){
								CLUSTER_MANAGER.onBroadcastReceived(address);
							}else{
								Logger.log(Logger.WARN, "Broadcast Message contains empty hostname: " + address);
							}
						}else{
							if(Logger.isDebugEnabled())
								Logger.log(Logger.DEBUG, "Received Cluster Message with an unknown name " + cluster + ", ignoring...");
						}
					}else{
						Logger.log(Logger.ERROR, "Malformed Cluster Broadcast Message: " + output);
					}
				}else{
					Logger.log(Logger.ERROR, "Malformed Cluster Broadcast Message: " + output);
				}
			}else{
				//ignore messages that we don't recognize
			}
		}
	}
	
	/**
	 * One known listener: its bus address and the millisecond time of its latest announcement.
	 */
	public static class ClusterNode{
		String address;
		long lastBroadcast;
	}
	/**
	 * Holds listeners keyed by address; onBroadcastReceived and nextNode are synchronized on the
	 * manager, so incoming announcements and node picks for sends do not interleave.
	 */
	public static class ClusterNodeManager{
		private XPHashtable clusterNodes = new XPHashtable();
		private XPRandom random = new XPRandom();
		ClusterNodeManager(){
			int seed = (int)(XPSystem.GetCurrentTimeMilliSec()/1000);
			random = new XPRandom(seed);
		}
		/**
		 * A repeated address only refreshes its timestamp, so each address is stored once.
		 */
		public synchronized void onBroadcastReceived(String address){
			long curTime = XPSystem.GetCurrentTimeMilliSec();
			if(clusterNodes.ContainsKey(address)){
				ClusterNode node = (ClusterNode)(clusterNodes.GetElement(address));
				node.lastBroadcast = curTime;
				if(Logger.isDebugEnabled())
					Logger.log(Logger.DEBUG, "Broadcast received from event listener --> " + address);
			}else{
				ClusterNode node = new ClusterNode();
				node.address = address;
				node.lastBroadcast = curTime;
				clusterNodes.PutElement(address, node);
				if(Logger.isDebugEnabled())
					Logger.log(Logger.INFO, "Discovered new event listener --> " + address);
			}
		}
		/**
		 * If the randomly picked node's last announcement is CLUSTER_TIMEOUT or more in the past,
		 * it is removed and the pick repeats. Each retry removes one entry, so the recursion ends
		 * after at most one call per stored node and returns null once the table is empty. Stale
		 * nodes that are not picked stay until a later pick lands on them.
		 */
		public synchronized ClusterNode nextNode(){
			//get a random key from the collection
			String address = getNextNodeAddress();
			if(address!=null){
				ClusterNode node = (ClusterNode)(clusterNodes.GetElement(address));
				long curTime = XPSystem.GetCurrentTimeMilliSec();
				if(curTime - node.lastBroadcast < CLUSTER_TIMEOUT){
					if(Logger.isDebugEnabled())
						Logger.log(Logger.DEBUG, "Return next node --> " + node.address);
					return node;
				}else{
					Logger.log(Logger.WARN, "Node has timed out --> " + node.address);
					clusterNodes.RemoveElement(address);
					return nextNode();
				}
			}else{
				//no elements are present, and hence no valid nodes.
				return null;
			}
		}
		
		/**
		 * rtn starts at element 0 and moves one step with each successful MoveNext before the
		 * break, so offset 2 of five entries returns the third address. Not synchronized itself;
		 * nextNode calls it while holding the lock.
		 */
		public String getNextNodeAddress(){
			if(clusterNodes.GetSize()==0)
				return null;//no addresses are available.
			int offset = getRandom(clusterNodes.GetSize());
			IXPEnumerator itr = clusterNodes.GetElements();
			itr.MoveNext();
			ClusterNode rtn = (ClusterNode)itr.GetCurrent();
			for(int i=0;itr.MoveNext();i++){
				if(i == offset)//exit and return rtn
					break;
				rtn = (ClusterNode)itr.GetCurrent();
			}
			return rtn.address;
		}
		private int getRandom(int modulo){
			// NextInt() % modulo can be negative; taking the absolute value keeps the result in
			// 0..modulo-1, so -7 % 5 = -2 becomes 2.
			XPBigInteger rInt = new XPBigInteger(random.NextInt()%modulo + "");
			return rInt.Abs().IntValue();
		}
	}
}
