/*
 * Checks the wire format that events serialize to and decode from. It covers each value type
 * surviving a round trip, the exact header and field layout, how dimension tables are flattened
 * and rebuilt, and the log line and exception for truncated bytes. It also runs the main entry
 * point and checks the names returned for event sources.
 */
package com.lansadex.analytics.openusage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansadex.analytics.openusage.impl.ASEventImpl;
import com.lansadex.analytics.openusage.impl.ASFloat;
import com.lansadex.openfoundation.util.XPDateTime;
import com.lansadex.openfoundation.util.XPHashtable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Jobs 11, 14 and 16, and the byte layout that the events travel in. */
public class WireFormatTest {
	@Test
	public void deserializeRestoresTypeVersionAndEachValueType() {
		IASEvent event = new ASEventImpl("custom_event");
		event.setValue("an_integer", 1);
		event.setValue("a_long", 2L);
		event.setValue("a_string", "three");
		event.setValue("a_float", 4.5f);
		event.setValue("a_double", 5.25);
		event.setValue("a_date", new XPDateTime(6000L));
		event.setValue("a_boolean", true);

		IASEvent decoded = new ASEventImpl().deserialize(event.serialize());
		// The event type is upper-cased, so custom_event becomes CUSTOM_EVENT. Value names, by
		// contrast, are looked up as given.
		assertEquals("CUSTOM_EVENT", decoded.getEventType());
		assertEquals("3.0.XXXX", decoded.getVersion());
		assertEquals(1, decoded.getValue("an_integer"));
		assertEquals(2L, decoded.getValue("a_long"));
		assertEquals("three", decoded.getValue("a_string"));
		assertEquals("4.5", ((ASFloat) decoded.getValue("a_float")).toString());
		// A double decodes as ASFloat, like a float.
		assertEquals("5.25", ((ASFloat) decoded.getValue("a_double")).toString());
		assertEquals(6000L, ((XPDateTime) decoded.getValue("a_date")).GetTimeInMilliSeconds());
		assertEquals(true, decoded.getValue("a_boolean"));
	}

	@Test
	public void headerCarriesVersionTypeAndFieldCountThenTypedFields() {
		IASEvent event = new ASEventImpl("AS_EVENT_LOGIN");
		event.setValue("PROPERTY_USERID", 7);
		// ByteBuffer reads big-endian by default. Every string is a 4-byte length followed by
		// UTF-8 bytes.
		ByteBuffer bytes = ByteBuffer.wrap(event.serialize());
		assertEquals("3.0.XXXX", string(bytes));
		assertEquals("AS_EVENT_LOGIN", string(bytes));
		// The count is 2 although only one value was set, because PROPERTY_VERSION is added as a
		// field as well.
		assertEquals(2, bytes.getInt());
		assertEquals("PROPERTY_VERSION", string(bytes));
		// Each field is its name, then a type code, then the value. A string value is
		// length-prefixed text.
		assertEquals(ASEventImpl.PROPERTY_TYPE_STRING, bytes.getInt());
		assertEquals("3.0.XXXX", string(bytes));
		assertEquals("PROPERTY_USERID", string(bytes));
		assertEquals(ASEventImpl.PROPERTY_TYPE_INTEGER, bytes.getInt());
		// An integer value is written as its byte length 4, then the 4-byte value 7.
		assertEquals(4, bytes.getInt());
		assertEquals(7, bytes.getInt());
		assertEquals(0, bytes.remaining());
	}

	private static String string(ByteBuffer bytes) {
		// Reads the 4-byte length prefix, then that many bytes as UTF-8.
		byte[] text = new byte[bytes.getInt()];
		bytes.get(text);
		return new String(text, StandardCharsets.UTF_8);
	}

	@Test
	public void dimensionTravelsFlatAndIsRebuiltAsOneTable() {
		IManagedEvent event = ASEventFactory.createManagedEvent("ORDER");
		event.getDimensionParameter("product").setProperty("name", "Widget");
		event.getDimensionParameter("product").setProperty("size", 3);
		byte[] bytes = event.serialize();
		// A dimension travels as flat keys, with the dimension and property names joined by || and
		// upper-cased.
		assertTrue(new String(bytes, StandardCharsets.UTF_8).contains("PRODUCT||NAME"));

		// Decoding folds the flat keys back into one table under PRODUCT, with 2 entries.
		XPHashtable product = (XPHashtable) new ASEventImpl().deserialize(bytes).getValue("PRODUCT");
		assertEquals(2, product.GetSize());
		assertEquals("Widget", product.GetElement("NAME"));
		assertEquals(3, product.GetElement("SIZE"));

		// a table handed in through setValue keeps its sub-keys as given, on every send
		XPHashtable region = new XPHashtable();
		region.PutElement("city", "Oslo");
		IASEvent order = new ASEventImpl("ORDER");
		order.setValue("region", region);
		bytes = order.serialize();
		assertEquals("Oslo", ((XPHashtable) new ASEventImpl().deserialize(bytes).getValue("REGION")).GetElement("city"));
		// Serializing twice gives identical bytes, so the first send does not change the event.
		assertArrayEquals(bytes, order.serialize());
		assertTrue(order.toString().contains("REGION||city: Oslo"));
	}

	@Test
	public void truncatedBytesAreLoggedAndThrow() throws Exception {
		TestSupport.LogLines log = new TestSupport.LogLines();
		IASEvent event = new ASEventImpl("AS_EVENT_LOGIN");
		event.setValue("PROPERTY_USERID", 7);
		byte[] bytes = event.serialize();
		try {
			// Cutting off the last 2 bytes leaves the declared fields longer than the data.
			new ASEventImpl().deserialize(Arrays.copyOf(bytes, bytes.length - 2));
			fail("truncated bytes were decoded");
		} catch (ArrayIndexOutOfBoundsException expected) {
			// The logged minimum is the full original length. For example, for N serialized bytes
			// the message says N while N-2 were given.
			assertTrue(log.has("byte array is shorter than expected! needs to be at least " + bytes.length));
		}
	}

	@Test
	public void testingEntryPointRunsWithoutError() {
		// Run with an empty argument array and expected to finish without throwing.
		ASEventImpl.main(new String[0]);
	}

	@Test
	public void eventSourceNames() {
		ASEventImpl event = new ASEventImpl();
		String[] names = new String[5];
		for (int source = 0; source < names.length; source++) {
			names[source] = event.getEventSourceName(source);
		}
		// Sources 0 to 3 have names, and 4 falls through to Unknown.
		assertArrayEquals(new String[] {"Portal", "ServletFilter", "HttpModule", "PEI", "Unknown"}, names);
	}
}
