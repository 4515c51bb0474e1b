/*
 * Implemented by the geocoders GeoCoderFactory builds; geocodeAddress returns a GeocodeResult.
 */
package com.dalrario.geocoder;

public interface IGeoCoder {
	
	public GeocodeResult geocodeAddress(final String address);
	
	public void clean();
	
}
