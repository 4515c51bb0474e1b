/*
 * Holds the outcome of one geocoding call: the point found, a message, and an accuracy level.
 */
package com.dalrario.geocoder;

import com.enterprisehorizons.magma.models.util.Coordinate;

import java.io.Serializable;

public class GeocodeResult implements Serializable {

	private static final long serialVersionUID = 3962776638379423430L;
	
	private Coordinate point;
	private String resultMessage;
	private GEOCODEACCURACY accuracy;
	
	public Coordinate getPoint() {
		return this.point;
	}
	public void setPoint(final Coordinate point) {
		this.point = point;
	}
	
	public void setPoint(final double lat, final double lng) {
		// Passes longitude before latitude to Coordinate, the reverse of this method's own
		// argument order.
		this.point = new Coordinate(lng, lat);
	}
	public String getResultMessage() {
		return this.resultMessage;
	}
	public void setResultMessage(final String resultMessage) {
		this.resultMessage = resultMessage;
	}
	public GEOCODEACCURACY getAccuracy() {
		return accuracy;
	}
	public void setAccuracy(GEOCODEACCURACY accuracy) {
		this.accuracy = accuracy;
	}
	public void setAccuracy(final int accuracy) {
		// Treats the int as an enum ordinal: 5 gives ZIPCODE, and 10 or more, past PREMISE, falls
		// back to UNKNOWN.
		if ( accuracy < GEOCODEACCURACY.values().length ) {
			this.accuracy = GEOCODEACCURACY.values()[accuracy];
		} else {
			this.accuracy = GEOCODEACCURACY.UNKNOWN;
		}
	}
	
	public static enum GEOCODEACCURACY {
		UNKNOWN,
		COUNTRY,
		REGION,
		SUBREGION,
		TOWN,
		ZIPCODE,
		STREET,
		INTERSECTION,
		ADDRESS,
		PREMISE
	}
	
	public String toString() {
		// Prints only the point when one is set, and otherwise the default object text.
		if ( this.point != null ) {
			return this.point.toString();
		}
		return super.toString();
	}

	
}
