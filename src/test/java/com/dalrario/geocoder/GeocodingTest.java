/*
 * Runs each geocoder the factories build against GoogleGeocodingStandIn, which answers from a
 * two-place CSV written per test and is reached by pointing the JVM's HTTP proxy properties at its
 * port. Tests cover v2 CSV and v3 JSON and XML lookups, reverse lookups by nearest point, the
 * singleton factory's sharing of instances and the result cache answering without the service.
 */
package com.dalrario.geocoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalrario.geocoder.google.GeocoderV3Request;
import com.dalrario.geocoder.google.JSONGeocodeResponse;
import com.dalrario.geocoder.util.GeocodeResultCache;
import com.dalrario.google.api.BaseGoogleMapsAPIRequest;
import com.dalrario.standin.GoogleGeocodingStandIn;
import com.enterprisehorizons.exception.EHRuntimeException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Geocodes through the factories against the stand-in for Google's service, reached as a proxy.
 */
public class GeocodingTest {

	private static final String KNOWN = "1 Main St, Springfield, IL 62701";
	private static final String OTHER = "2 Oak Ave, Dover, DE 19901";

	private HttpServer standIn;

	@Before
	public void startStandIn() throws Exception {
		File places = File.createTempFile("places", ".csv");
		places.deleteOnExit();
		Files.writeString(places.toPath(), "\"" + KNOWN + "\",39.8,-89.6,62701,8\n\"" + OTHER + "\",39.1,-75.5,19901,6\n");
		// Port 0 lets the server pick a free port, read back just below for the proxy setting.
		standIn = GoogleGeocodingStandIn.start(0, places.getPath());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(standIn.getAddress().getPort()));
	}

	@After
	public void stopStandIn() {
		standIn.stop(0);
	}

	private static Map<String, Object> options(String... nameValues) {
		Map<String, Object> options = new HashMap<String, Object>();
		for (int i = 0; i < nameValues.length; i += 2) {
			// Pairs are read two at a time, so an odd count would go past the array's end.
			options.put(nameValues[i], nameValues[i + 1]);
		}
		return options;
	}

	@Test
	public void v2GivesPointAndAccuracyOrUnknown() {
		IGeoCoder geoCoder = GeoCoderFactory.getInstance().createGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER, options("key", "k", "output", "csv"));
		GeocodeResult result = geoCoder.geocodeAddress(KNOWN + ", USA");
		// The point keeps longitude as X and latitude as Y.
		assertEquals(39.8, result.getPoint().getY(), 0.0);
		assertEquals(-89.6, result.getPoint().getX(), 0.0);
		assertEquals(GeocodeResult.GEOCODEACCURACY.ADDRESS, result.getAccuracy());

		// An address absent from the file must give a result with accuracy UNKNOWN, not null.
		assertEquals(GeocodeResult.GEOCODEACCURACY.UNKNOWN, geoCoder.geocodeAddress("9 Nowhere Rd").getAccuracy());
	}

	@Test
	public void v2WithoutKeySendsNoRequest() {
		IGeoCoder geoCoder = GeoCoderFactory.getInstance().createGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER, options("output", "csv"));
		final List<String> errors = new ArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				errors.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Captures what the request base class logs, removed in finally so later tests do not
		// gather messages.
		Logger log = Logger.getLogger(BaseGoogleMapsAPIRequest.class.getName());
		log.addHandler(handler);
		try {
			// Without a key no result comes back, and the reason is expected in the log instead.
			assertNull(geoCoder.geocodeAddress(KNOWN));
		} finally {
			log.removeHandler(handler);
		}
		assertTrue(errors.toString(), errors.toString().contains("Param = [key] does not exist"));
	}

	@Test
	public void v3GivesPointAndStatus() {
		IGeoCoder geoCoder = GeoCoderFactory.getInstance().createGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3, options());
		GeocodeResult result = geoCoder.geocodeAddress(KNOWN);
		assertEquals("OK", result.getResultMessage());
		assertEquals(39.8, result.getPoint().getY(), 0.0);
		assertEquals(-89.6, result.getPoint().getX(), 0.0);

		result = geoCoder.geocodeAddress("9 Nowhere Rd");
		assertEquals("ZERO_RESULTS", result.getResultMessage());
		// With ZERO_RESULTS the status is still reported but no point is set.
		assertNull(result.getPoint());

		// a request whose parameters were cleared with null is filled again
		GeocoderV3Request request = new GeocoderV3Request(OTHER);
		request.setRequestParameters(null);
		request.setAddress(KNOWN);
		request.setFromSensor(false);
		assertEquals("OK", ((JSONGeocodeResponse) request.getResponse(null)).getStatus());
	}

	@Test
	public void v3ReverseGivesNearestPostalCodeOrRawXml() {
		// Nearest by squared degrees: (39.2, -75.4) is 0.02 from OTHER and about 196 from KNOWN,
		// so OTHER's 19901 is expected.
		JSONGeocodeResponse response = (JSONGeocodeResponse) new GeocoderV3Request(39.2, -75.4).getResponse(null);
		assertEquals("19901", response.getResults()[0].getPostalCode());

		// Asking for xml gives the raw text body instead of a parsed JSONGeocodeResponse.
		String xml = (String) new GeocoderV3Request(39.7, -89.5, "xml").getResponse(null);
		assertTrue(xml, xml.contains("<long_name>62701</long_name>"));
	}

	@Test
	public void singletonFactorySharesOneInstancePerInitializedType() {
		// The factory's state is static and lasts across tests, so this test only relies on the
		// type it initializes itself.
		GeoCoderSingletonFactory.getInstance();
		GeoCoderSingletonFactory.initialize(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3, options());
		IGeoCoder geoCoder = GeoCoderSingletonFactory.getGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3);
		// A second initialize with other options must keep the first instance.
		GeoCoderSingletonFactory.initialize(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3, options("language", "fr"));
		assertSame(geoCoder, GeoCoderSingletonFactory.getGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3));

		// A type that was never initialized must throw instead of returning null.
		assertThrows(EHRuntimeException.class, () -> GeoCoderSingletonFactory.getGeoCoder(GeoCoderFactory.TYPE_JGEOCODER));
	}

	@Test
	public void cacheAnswersKnownAddressesWithoutTheService() {
		GeocodeResultCache.setGeoCoder(GeoCoderFactory.getInstance().createGeoCoder(GeoCoderFactory.TYPE_GOOGLE_GEOCODER_V3, options()));
		GeocodeResult result = GeocodeResultCache.geocodeAddress(KNOWN);
		assertEquals(39.8, result.getPoint().getY(), 0.0);
		standIn.stop(0);
		assertSame(result, GeocodeResultCache.geocodeAddress(KNOWN));
		assertNull(GeocodeResultCache.geocodeAddress(OTHER));
	}
}
