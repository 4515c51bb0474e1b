/*
 * Builds one address line from optional parts. The Object overload turns each non-null part into
 * its string and delegates to the String overload.
 */
package com.dalrario.geocoder.util;

import com.enterprisehorizons.util.StringUtils;

public final class GeoAddressUtil {

  public static String getCompleteAddress(Object street, Object city,
      Object state, Object country, Object county, Object postalcode) {
    return getCompleteAddress(street == null ? null : street.toString(),
        city == null ? null : city.toString(),
        state == null ? null : state.toString(),
        country == null ? null : country.toString(),
        county == null ? null : county.toString(),
        postalcode == null ? null : postalcode.toString());
  }

  /**
   * Returns the non-empty parts street, city, state, country and county
   * joined by commas, followed by the postal code after a space.
   */
  public static String getCompleteAddress(String street, String city,
      String state, String country, String county, String postalCode) {
    StringBuffer theAddress = new StringBuffer();
    // Parts for which StringUtils.isNull holds are skipped, and the parts that are kept are
    // trimmed.
    if (!StringUtils.isNull(street)) {
      theAddress.append(street.trim());
      theAddress.append(',');
    }
    if (!StringUtils.isNull(city)) {
      theAddress.append(city.trim());
      theAddress.append(',');
    }
    if (!StringUtils.isNull(state)) {
      theAddress.append(state.trim());
      theAddress.append(',');
    }
    if (!StringUtils.isNull(country)) {
      theAddress.append(country.trim());
      theAddress.append(',');
    }
    if (!StringUtils.isNull(county)) {
      theAddress.append(county.trim());
      theAddress.append(',');
    }
    // Drops the comma left after the last part that was kept; this step is skipped when no part
    // was added.
    if (theAddress.length() > 0) {
      theAddress.deleteCharAt(theAddress.length() - 1);
    }
    // For example, street " 1 Main St ", city "Springfield", no other parts and postal code
    // "12345" give "1 Main St,Springfield 12345". A postal code on its own gives "12345", with no
    // leading space.
    if (!StringUtils.isNull(postalCode)) {
      if (theAddress.length() > 0) {
        theAddress.append(' ');
      }
      theAddress.append(postalCode.trim());
    }
    return theAddress.toString();
  }
}
