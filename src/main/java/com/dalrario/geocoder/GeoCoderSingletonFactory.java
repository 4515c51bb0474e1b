/*
 * Keeps one shared IGeoCoder per type in a synchronized map, built on demand through
 * GeoCoderFactory. Calls must run in order: getInstance creates the map, initialize builds the
 * geocoder for a type, and only then does getGeoCoder return it.
 */
package com.dalrario.geocoder;

import com.enterprisehorizons.exception.EHRuntimeException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GeoCoderSingletonFactory {
	
	private static GeoCoderSingletonFactory _instance = null;
	
	private static Map<Integer, IGeoCoder> geocoderInstancesMap = null;
	
	private GeoCoderSingletonFactory() {
		
	}
	
	private static synchronized void init() {
		if ( _instance == null ) {
			_instance =  new GeoCoderSingletonFactory();
			geocoderInstancesMap = Collections.synchronizedMap(new HashMap<Integer, IGeoCoder>());
		}
	}
	
	public static GeoCoderSingletonFactory getInstance() {
		if ( _instance == null ) {
			init();
		}
		return _instance;
	}
	
	public static synchronized void initialize(final int geocoderType, Map<String, Object> options) {
		// A type already present is left as it is, so later options for that type are ignored. An
		// unsupported type throws from createGeoCoder.
		if (!geocoderInstancesMap.containsKey(geocoderType)) {
			final IGeoCoder geocoder = GeoCoderFactory.getInstance().createGeoCoder(geocoderType, options);
			if ( geocoder != null ) {
				geocoderInstancesMap.put(geocoderType, geocoder);
			}
		}
	}
	
	public static IGeoCoder getGeoCoder(final int geocoderType) {
		IGeoCoder geoCoder = null;
		// Throws instead of returning null when the type was never initialized.
		if (!geocoderInstancesMap.containsKey(geocoderType)) {
			throw new EHRuntimeException("Geocoder of type ["+ geocoderType +"] has not been intialized, please call the initialize method");
		} else {
			geoCoder = geocoderInstancesMap.get(geocoderType);
		}
		return geoCoder;
	}

}
