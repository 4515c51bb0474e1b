/*
 * Checks that GeoAddressUtil.getCompleteAddress trims parts, drops null and blank ones, joins the
 * rest with commas and adds the postal code, String or Object, after a space.
 */
package com.dalrario.geocoder.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoAddressUtilTest {

  @Test
  public void completeAddressJoinsNonBlankPartsAndPostalCode() {
    assertEquals("1 Main St,Springfield,US 12345",
        GeoAddressUtil.getCompleteAddress(" 1 Main St ", "Springfield", " ", "US", null, "12345"));
    // With every other part missing, the postal code stands alone with no leading space or comma.
    assertEquals("12345", GeoAddressUtil.getCompleteAddress(null, "", null, null, null, (Object) 12345));
    assertEquals("", GeoAddressUtil.getCompleteAddress(null, null, null, null, null, (String) null));
  }
}
