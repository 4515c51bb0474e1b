package com.dalrario.geocoder;

import com.enterprisehorizons.exception.EHRuntimeException;
import com.dalrario.geocoder.google.GoogleGeocoder;
import com.dalrario.geocoder.google.GoogleGeocoderV3;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a new geocoder on every call, keyed by the TYPE_ constants.
 */
public final class GeoCoderFactory {
	
	/**
	 * The type values must stay unique, since the switch below and the singleton cache both key on
	 * them.
	 */
	public final static int TYPE_JGEOCODER 			= 0x00000001;
	public final static int TYPE_GOOGLE_GEOCODER 	= 0x00000002;
	public final static int TYPE_GOOGLE_GEOCODER_V3	= 0x00000003;
	
	private static GeoCoderFactory _instance = null;
	
	
	private GeoCoderFactory() {
		
	}
	
	private static synchronized void init() {
		if ( _instance == null ) {
			_instance = new GeoCoderFactory();
		}
	}
	
	/**
	 * Return the singleton intialized instance of GeoCoder Factory
	 */
	public static GeoCoderFactory getInstance() {
		if ( _instance == null ) {
			init();
		}
		return _instance;
	}
	
	/**
	 * Returns a new instance of GeoCoder of the specified type
	 * @param type defines the type of geocoder
	 * @param options any configuration or metadata required to setup the geocoder
	 */
    public IGeoCoder createGeoCoder(final int type, final Map<String, Object> options) {
		IGeoCoder geoCoder = null;
		// Only the two Google types are built. Any other value, TYPE_JGEOCODER included, throws.
		switch (type) {
		case TYPE_GOOGLE_GEOCODER: 
			geoCoder =  new GoogleGeocoder(options);
			break;
		case TYPE_GOOGLE_GEOCODER_V3: 
			geoCoder = new GoogleGeocoderV3(options);
			break;
		default:
			throw new EHRuntimeException("Geocoder type = ["+ type +"] not supported");
		}
		return geoCoder;
	}

	
	/**
	 * Demo that geocodes one sample address with empty options and prints the resulting point.
	 */
	public static void main(String[] args) {
		Map<String, Object> options = new HashMap<String, Object>();		
		GeoCoderFactory fc = GeoCoderFactory.getInstance();
		IGeoCoder geoCoder = fc.createGeoCoder(TYPE_GOOGLE_GEOCODER_V3, options);
		
		String address = "1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA";
		GeocodeResult result = geoCoder.geocodeAddress(address);
		System.out.println(result);
	}
}
