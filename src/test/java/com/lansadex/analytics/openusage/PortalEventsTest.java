/*
 * Configures the factory once for unicast to a loopback receiver. Each test sends events and
 * checks what the receiver decodes, and each test reads its own events with next(). All tests
 * share the static receiver and log collector. The tests cover the send address, every portal
 * event type with common and type-specific properties, managed events with typed parameters, facts
 * and a dimension, user profile events, and a raw send through PMBImpl.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.analytics.openusage.impl.ASFloat;
import com.lansadex.analytics.openusage.impl.PMBImpl;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1, 8, 9, 10 and 15: events configured for unicast arrive at the receiver with their values. */
public class PortalEventsTest {
	private static TestSupport.Receiver receiver;
	private static TestSupport.LogLines log;

	@BeforeClass
	public static void configureUnicast() throws Exception {
		receiver = new TestSupport.Receiver();
		log = new TestSupport.LogLines();
		// With true the target is this host and port, as the log line in the next test shows. The
		// multicast test passes false and sends to *.
		ASEventFactory.setConfig("localhost", receiver.port, true);
	}

	@Test
	public void everyEventGoesToTheConfiguredAddress() throws Exception {
		ASEventFactory.createLogoffEvent().sendEvent();
		assertEquals("AS_EVENT_LOGOFF", receiver.next().getEventType());
		// The address has four parts: group openusage, then host|port=N, then message type
		// BYTEARR. This is the form the receiver's handler pattern matches.
		assertTrue(log.has("==> Event sent to: //UsageTracking@openusage/localhost|port=" + receiver.port + "/BYTEARR"));
	}

	@Test
	public void portalEventsArriveWithTheirProperties() throws Exception {
		// The order matters. Indices 4 to 8 are cast to their specific interfaces below, and the
		// types array lists the expected type names in the same order.
		IASPortalEvent[] events = {ASEventFactory.createLoginEvent(), ASEventFactory.createLogoffEvent(),
				ASEventFactory.createPageViewEvent(), ASEventFactory.createPortletUseEvent(),
				ASEventFactory.createPortletViewEvent(), ASEventFactory.createDirViewEvent(),
				ASEventFactory.createDocViewEvent(), ASEventFactory.createSearchEvent(),
				ASEventFactory.createSearchResultEvent()};
		for (IASPortalEvent event : events) {
			event.setUserId(7);
			event.setBrowser("Firefox");
			event.setClientAddress("10.0.0.9");
			event.setCommunityId(3);
			// AS_SOURCE_PORTAL arrives below as 0, which is the source WireFormatTest names
			// Portal.
			event.setEventSource(ASEventImpl.AS_SOURCE_PORTAL);
			event.setPageId(4);
			event.setPortletId(5);
			event.setReferer("/home");
			event.setResponseTime(120);
			event.setUrl("/page");
		}
		((IPortletViewEvent) events[4]).setGwPage(true);
		((IPortletViewEvent) events[4]).setErrPage(false);
		((IDirViewEvent) events[5]).setFolderId(11);
		IDocViewEvent doc = (IDocViewEvent) events[6];
		doc.setDocId(12);
		doc.setQueryId("q1");
		doc.setCollabDoc(true);
		ISearchEvent search = (ISearchEvent) events[7];
		search.setSearchString("report");
		search.setSearchRank(2);
		// The constant arrives as the text BASIC_SEARCH_TYPE.
		search.setSearchType(ASEventConstants.BASIC_SEARCH_TYPE);
		search.setQueryId("q2");
		ISearchResultEvent result = (ISearchResultEvent) events[8];
		result.setTotalMatches(40);
		result.setStartRange(1);
		result.setEndRange(10);
		result.setQueryId("q3");
		result.setCategoryFilter("docs");
		String[] types = {"AS_EVENT_LOGIN", "AS_EVENT_LOGOFF", "AS_EVENT_PAGEVIEW", "AS_EVENT_PORTLETUSE",
				"AS_EVENT_PORTLETVIEW", "AS_EVENT_DIRVIEW", "AS_EVENT_DOCVIEW", "AS_EVENT_SEARCH", "AS_EVENT_SEARCHRESULT"};
		IASEvent[] arrived = new IASEvent[types.length];
		// Each event is sent and then read before the next one, so every arrival pairs with its
		// own send and type.
		for (int i = 0; i < types.length; i++) {
			events[i].sendEvent();
			// next() waits up to 5 seconds and fails the test if nothing comes.
			arrived[i] = receiver.next();
			assertEquals(types[i], arrived[i].getEventType());
			assertEquals(7, arrived[i].getValue(ASEventConstants.PROPERTY_USERID));
			assertEquals("Firefox", arrived[i].getValue(ASEventConstants.PROPERTY_BROWSER));
			assertEquals("10.0.0.9", arrived[i].getValue(ASEventConstants.PROPERTY_CLIENTADDRESS));
			assertEquals(3, arrived[i].getValue(ASEventConstants.PROPERTY_COMMUNITYID));
			assertEquals(0, arrived[i].getValue(ASEventConstants.PROPERTY_EVENTSOURCE));
			assertEquals(4, arrived[i].getValue(ASEventConstants.PROPERTY_PAGEID));
			assertEquals(5, arrived[i].getValue(ASEventConstants.PROPERTY_PORTLETID));
			assertEquals("/home", arrived[i].getValue(ASEventConstants.PROPERTY_REFERER));
			assertEquals(120, arrived[i].getValue(ASEventConstants.PROPERTY_RESPONSETIME));
			assertEquals("/page", arrived[i].getValue(ASEventConstants.PROPERTY_URL));
		}
		// Portal booleans travel as integers, so true becomes 1 and false becomes 0, while the
		// managed event's boolean later arrives as true.
		assertEquals(1, arrived[4].getValue(ASEventConstants.PROPERTY_ISGWPAGE));
		assertEquals(0, arrived[4].getValue(ASEventConstants.PROPERTY_ISERRPAGE));
		assertEquals(11, arrived[5].getValue(ASEventConstants.PROPERTY_FOLDERID));
		assertEquals(12, arrived[6].getValue(ASEventConstants.PROPERTY_DOCID));
		assertEquals("q1", arrived[6].getValue(ASEventConstants.PROPERTY_QUERYID));
		assertEquals(1, arrived[6].getValue(ASEventConstants.PROPERTY_ISCOLLABDOC));
		assertEquals("report", arrived[7].getValue(ASEventConstants.PROPERTY_SEARCHSTRING));
		assertEquals(2, arrived[7].getValue(ASEventConstants.PROPERTY_SEARCHRANK));
		assertEquals("BASIC_SEARCH_TYPE", arrived[7].getValue(ASEventConstants.PROPERTY_SEARCHTYPE));
		assertEquals("q2", arrived[7].getValue(ASEventConstants.PROPERTY_QUERYID));
		assertEquals(40, arrived[8].getValue(ASEventConstants.PROPERTY_TOTALMATCHES));
		assertEquals(1, arrived[8].getValue(ASEventConstants.PROPERTY_STARTRANGE));
		assertEquals(10, arrived[8].getValue(ASEventConstants.PROPERTY_ENDRANGE));
		assertEquals("q3", arrived[8].getValue(ASEventConstants.PROPERTY_QUERYID));
		assertEquals("docs", arrived[8].getValue(ASEventConstants.PROPERTY_CATEGORYFILTER));
	}

	@Test
	public void managedEventsArriveWithTheirValues() throws Exception {
		// The user id u7 given here is kept apart from the PROPERTY_USERID set later. It arrives
		// in the AS_DIMENSION_USER table under USERID, while PROPERTY_USERID arrives as 8.
		IManagedEvent event = ASEventFactory.createManagedEvent("PURCHASE", "u7");
		event.setParameter("P_STRING", "blue");
		event.setParameter("P_INTEGER", 3);
		event.setParameter("P_LONG", 4L);
		// The float and the double both arrive as ASFloat, so they are compared by text: 1.5f
		// becomes 1.5 and 2.25 becomes 2.25.
		event.setParameter("P_FLOAT", 1.5f);
		event.setParameter("P_DOUBLE", 2.25);
		event.setParameter("P_BOOLEAN", true);
		// A date given as an XPDateTime and a long given as a date both arrive as XPDateTime with
		// the same milliseconds, 1000 and 2000.
		event.setParameter("P_DATE", new XPDateTime(1000L));
		event.setLongAsDateParameter("P_LONGDATE", 2000L);
		event.setFact("F_STRING", "x");
		event.setFact("F_INTEGER", 5);
		event.setFact("F_LONG", 6L);
		event.setFact("F_FLOAT", 0.5f);
		event.setFact("F_DOUBLE", 9.75);
		event.setFact("F_DATE", new XPDateTime(3000L));
		event.setLongAsDateFact("F_LONGDATE", 4000L);
		event.setUserId(8);
		// Both calls use the name product, so the two properties end up in one table. The table
		// arrives under PRODUCT, with lower-case names upper-cased to NAME and RELEASED.
		event.getDimensionParameter("product").setProperty("name", "Widget");
		event.getDimensionParameter("product").setLongAsDateProperty("released", 5000L);
		event.sendEvent();

		IASEvent arrived = receiver.next();
		assertEquals("PURCHASE", arrived.getEventType());
		assertEquals("u7", ((XPHashtable) arrived.getValue(ASEventConstants.AS_DIMENSION_USER)).GetElement("USERID"));
		assertEquals("blue", arrived.getValue("P_STRING"));
		assertEquals(3, arrived.getValue("P_INTEGER"));
		assertEquals(4L, arrived.getValue("P_LONG"));
		// Compared through toString because the decoded value is an ASFloat, not a Float.
		assertEquals("1.5", ((ASFloat) arrived.getValue("P_FLOAT")).toString());
		assertEquals("2.25", ((ASFloat) arrived.getValue("P_DOUBLE")).toString());
		assertEquals(true, arrived.getValue("P_BOOLEAN"));
		assertEquals(1000L, ((XPDateTime) arrived.getValue("P_DATE")).GetTimeInMilliSeconds());
		assertEquals(2000L, ((XPDateTime) arrived.getValue("P_LONGDATE")).GetTimeInMilliSeconds());
		assertEquals("x", arrived.getValue("F_STRING"));
		assertEquals(5, arrived.getValue("F_INTEGER"));
		assertEquals(6L, arrived.getValue("F_LONG"));
		assertEquals("0.5", ((ASFloat) arrived.getValue("F_FLOAT")).toString());
		assertEquals("9.75", ((ASFloat) arrived.getValue("F_DOUBLE")).toString());
		assertEquals(3000L, ((XPDateTime) arrived.getValue("F_DATE")).GetTimeInMilliSeconds());
		assertEquals(4000L, ((XPDateTime) arrived.getValue("F_LONGDATE")).GetTimeInMilliSeconds());
		assertEquals(8, arrived.getValue(ASEventConstants.PROPERTY_USERID));
		XPHashtable product = (XPHashtable) arrived.getValue("PRODUCT");
		assertEquals("Widget", product.GetElement("NAME"));
		assertEquals(5000L, ((XPDateTime) product.GetElement("RELEASED")).GetTimeInMilliSeconds());
	}

	@Test
	public void userProfileEventsArriveWithUserAndProperties() throws Exception {
		// The user id u9 arrives in the AS_DIMENSION_USER table. The user properties arrive
		// together in one AS_DIMENSION_USERPROPERTY table, with names upper-cased, so title
		// becomes TITLE.
		IUserProfileEvent event = ASEventFactory.createUserProfileEvent("u9");
		event.setUserProperty("title", "Engineer");
		event.setUserProperty("level", 3);
		event.setUserProperty("visits", 40L);
		event.setUserProperty("score", 0.5f);
		event.setUserProperty("rating", 4.5);
		event.setUserProperty("active", false);
		event.setUserProperty("joined", new XPDateTime(6000L));
		// This long-as-date setter is given an XPDateTime here, and it arrives as 7000 ms.
		event.setLongAsDateUserProperty("seen", new XPDateTime(7000L));
		event.sendEvent();

		IASEvent arrived = receiver.next();
		// The event type arrives as EVENT_USERPROFILE upper-cased.
		assertEquals(ASEventConstants.EVENT_USERPROFILE.toUpperCase(), arrived.getEventType());
		assertEquals("u9", ((XPHashtable) arrived.getValue(ASEventConstants.AS_DIMENSION_USER)).GetElement("USERID"));
		XPHashtable properties = (XPHashtable) arrived.getValue(ASEventConstants.AS_DIMENSION_USERPROPERTY);
		assertEquals("Engineer", properties.GetElement("TITLE"));
		assertEquals(3, properties.GetElement("LEVEL"));
		assertEquals(40L, properties.GetElement("VISITS"));
		// Float and double values are compared by text, 0.5 and 4.5, since their decoded type is
		// not a Java Float or Double.
		assertEquals("0.5", properties.GetElement("SCORE").toString());
		assertEquals("4.5", properties.GetElement("RATING").toString());
		assertEquals(false, properties.GetElement("ACTIVE"));
		assertEquals(6000L, ((XPDateTime) properties.GetElement("JOINED")).GetTimeInMilliSeconds());
		assertEquals(7000L, ((XPDateTime) properties.GetElement("SEEN")).GetTimeInMilliSeconds());
	}

	@Test
	public void lowLevelSendReachesTheAddress() throws Exception {
		// Serializes an event directly and hands the bytes to PMBImpl with a host|port address,
		// without going through the factory's configuration.
		byte[] bytes = new ASEventImpl("AS_EVENT_PAGEVIEW").serialize();
		new PMBImpl().sendEvent("localhost|port=" + receiver.port, bytes, false);
		// The receiver only matches openusage addresses with BYTEARR, so PMBImpl must expand the
		// bare host|port into that channel.
		assertEquals("AS_EVENT_PAGEVIEW", receiver.next().getEventType());
	}
}
