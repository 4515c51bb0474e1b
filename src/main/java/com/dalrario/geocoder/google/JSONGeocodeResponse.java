/*
 * Jackson binds the geocoding JSON into nested classes: the response holds a status and an array
 * of Results, each with address components and a geometry whose location gives latitude and
 * longitude. Callers read the point through getResults, getGeometry and getLocation, and the
 * postal code through Results.getPostalCode.
 */
package com.dalrario.geocoder.google;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Google's v3 geocoding response, as read from its JSON output; unknown fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JSONGeocodeResponse {

  /**
   * Matched exactly and case-sensitively against each component's type strings.
   */
  private static final String TYPE_POSTAL_CODE = "postal_code";

  @JsonProperty
  private String status;

  @JsonProperty
  private Results[] results;

  /**
   * Google's status word, e.g. OK or ZERO_RESULTS.
   */
  public String getStatus() {
    return status;
  }

  public Results[] getResults() {
    return results;
  }

  /**
   * Jackson's ignoreUnknown applies per class, so each nested class repeats it; without it, fields
   * such as formatted_address or short_name would fail the whole read.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Results {

    @JsonProperty("address_components")
    private AddressComponent[] addressComponents;

    @JsonProperty
    private Geometry geometry;

    public Geometry getGeometry() {
      return geometry;
    }

    /**
     * The long name of the component typed postal_code, or null when there is none.
     */
    public String getPostalCode() {
      // Components are walked in array order and the first carrying the type wins; a component
      // with no types array is skipped instead of failing.
      if (addressComponents != null) {
        for (AddressComponent component : addressComponents) {
          if (component.types != null) {
            for (String type : component.types) {
              if (TYPE_POSTAL_CODE.equals(type)) {
                return component.longName;
              }
            }
          }
        }
      }
      return null;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class AddressComponent {

    @JsonProperty("long_name")
    private String longName;

    @JsonProperty
    private String[] types;
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Geometry {

    @JsonProperty
    private Location location;

    public Location getLocation() {
      return location;
    }
  }

  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class Location {

    /**
     * As primitives, lat and lng read 0.0 when the JSON has no value for them.
     */
    @JsonProperty
    private double lat;

    @JsonProperty
    private double lng;

    public double getLat() {
      return lat;
    }

    public double getLng() {
      return lng;
    }

    public String toString() {
      return "lat = " + lat + ", lng = " + lng;
    }
  }
}
