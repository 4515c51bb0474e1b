/*
 * Caches geocode results in memory, keyed by the exact address string, in front of one IGeoCoder
 * set through setGeoCoder. The store is a synchronized LRU map created lazily on the first lookup
 * or size change. On a miss the geocoder is called and a non-null result is stored, so failed
 * lookups are tried again next time. Without a geocoder, every lookup logs an error and returns
 * null.
 */
package com.dalrario.geocoder.util;

import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.StringUtils;
import com.dalrario.geocoder.GeocodeResult;
import com.dalrario.geocoder.IGeoCoder;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

/**
 * Client side cache for Geocode results
 * 
 */

public final class GeocodeResultCache {

  private static Map resultsCache = null;

  /**
   * Also used when a size of zero or less is requested.
   */
  private static final int DEFAULT_CACHE_SIZE = 1000000;

  private static int MAX_CACHE_SIZE = DEFAULT_CACHE_SIZE;

  private static IGeoCoder geocoder = null;

  private static synchronized void initialize() {
    if (resultsCache == null) {
      resultsCache = Collections
          .synchronizedMap(new LRUMap(MAX_CACHE_SIZE));
    }
  }

  /**
   * A resize builds a new LRU map and copies the old entries into it; with a smaller limit, LRUMap
   * drops the entries that do not fit as they are copied in.
   */
  private static synchronized void resetSize() {
    if (resultsCache == null) {
      initialize();
    } else {
      Map _NEW_CACHE = Collections
          .synchronizedMap(new LRUMap(MAX_CACHE_SIZE));
      // the old map is locked while it is copied, as lookups read and write it
      synchronized (resultsCache) {
        _NEW_CACHE.putAll(resultsCache);
        resultsCache.clear();
        resultsCache = _NEW_CACHE;
      }
    }
  }

  public static void setMaxCacheSize(int size) {
    if (size <= 0) {
      size = DEFAULT_CACHE_SIZE;
    }
    MAX_CACHE_SIZE = size;
    resetSize();
  }

  public static void setGeoCoder(IGeoCoder aGeoCoder) {
    GeocodeResultCache.geocoder = aGeoCoder;
  }

  public static GeocodeResult geocodeAddress(String address) {
    GeocodeResult result = null;
    // Addresses for which StringUtils.isNull holds return null without touching the geocoder or
    // the cache.
    if (!StringUtils.isNull(address)) {
      if (geocoder == null) {
        Logger
            .error("Geocoder has not been set", GeocodeResultCache.class);
        return result;
      }
      if (resultsCache == null) {
        initialize();
      }
      result = (GeocodeResult) resultsCache.get(address);
      if (result == null) {
        // The lookup and the store are separate steps, so two threads that miss on the same
        // address can both call the geocoder, and the later store replaces the earlier one.
        result = geocoder.geocodeAddress(address);
        if (result != null) {
          resultsCache.put(address, result);
        }
      }

    }
    return result;
  }
}
