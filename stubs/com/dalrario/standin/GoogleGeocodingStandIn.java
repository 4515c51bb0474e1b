package com.dalrario.standin;

import com.enterprisehorizons.excel.CSVFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for Google's Maps geocoding service, answering from a places file (CSV rows of address,
 * latitude, longitude, postal code and v2 accuracy 0-9): v2 CSV at /maps/geo, v3 JSON and XML at
 * /maps/api/geocode/json and /maps/api/geocode/xml. The library reaches it unchanged through the
 * JVM's -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, since a proxied request carries the full
 * URL. Run: GoogleGeocodingStandIn PORT PLACES_FILE
 */
public final class GoogleGeocodingStandIn {

  private static final int ADDRESS = 0, LAT = 1, LNG = 2, POSTAL_CODE = 3, ACCURACY = 4;

  private final List<String[]> places = new ArrayList<String[]>();

  private GoogleGeocodingStandIn(String placesFile) {
    for (CSVFile file = new CSVFile(placesFile, false); file.hasMoreElements(); ) {
      places.add(file.nextElement());
    }
  }

  /**
   * Starts the server on the loopback address; port 0 takes a free one.
   */
  public static HttpServer start(int port, String placesFile) throws IOException {
    final GoogleGeocodingStandIn standIn = new GoogleGeocodingStandIn(placesFile);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", standIn::handle);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]), args[1]);
    System.out.println("Geocoding stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
  }

  private void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    Map<String, String> params = new HashMap<String, String>();
    if (uri.getRawQuery() != null) {
      for (String param : uri.getRawQuery().split("&")) {
        String[] nameValue = param.split("=", 2);
        params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
            nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
      }
    }
    String body;
    switch (uri.getPath()) {
    case "/maps/geo":
      body = geocodeV2(params);
      break;
    case "/maps/api/geocode/json":
      body = new ObjectMapper().writeValueAsString(geocodeV3(params));
      break;
    case "/maps/api/geocode/xml":
      body = toXml(geocodeV3(params));
      break;
    default:
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
      return;
    }
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  /**
   * The first place whose address the query begins with, case and surrounding blanks ignored.
   */
  private String[] find(String query) {
    String address = query.trim().toLowerCase();
    for (String[] place : places) {
      // Matching is a case-insensitive prefix test against the places file, so a misspelt or
      // reordered address gives ZERO_RESULTS or 602, while Google's service matches addresses far
      // more loosely.
      if (address.startsWith(place[ADDRESS].trim().toLowerCase())) {
        return place;
      }
    }
    return null;
  }

  private String[] nearest(String latlng) {
    String[] point = latlng.split(",");
    double lat = Double.parseDouble(point[0].trim()), lng = Double.parseDouble(point[1].trim());
    String[] nearest = null;
    double nearestDistance = Double.MAX_VALUE;
    // Always picks one place, however far, when the file has any, and compares squared degree
    // differences; Google's reverse geocoding gives several results of differing detail.
    for (String[] place : places) {
      double dLat = Double.parseDouble(place[LAT]) - lat, dLng = Double.parseDouble(place[LNG]) - lng;
      if (dLat * dLat + dLng * dLng < nearestDistance) {
        nearestDistance = dLat * dLat + dLng * dLng;
        nearest = place;
      }
    }
    return nearest;
  }

  private String geocodeV2(Map<String, String> params) {
    if (!params.containsKey("key")) return "610,0,0,0";
    if (!params.containsKey("q")) return "601,0,0,0";
    String[] place = find(params.get("q"));
    return place == null ? "602,0,0,0" : "200," + place[ACCURACY] + "," + place[LAT] + "," + place[LNG];
  }

  private Map<String, Object> geocodeV3(Map<String, String> params) {
    Map<String, Object> response = new LinkedHashMap<String, Object>();
    String[] place = null;
    if (params.containsKey("address")) {
      place = find(params.get("address"));
    } else if (params.containsKey("latlng")) {
      place = nearest(params.get("latlng"));
    } else {
      response.put("status", "INVALID_REQUEST");
      response.put("results", Collections.emptyList());
      return response;
    }
    response.put("status", place == null ? "ZERO_RESULTS" : "OK");
    List<Object> results = new ArrayList<Object>();
    if (place != null) {
      // Each result carries only the postal-code component, the formatted address and the
      // location, while Google's results also carry street, locality and other components and more
      // geometry.
      Map<String, Object> component = new LinkedHashMap<String, Object>();
      component.put("long_name", place[POSTAL_CODE]);
      component.put("short_name", place[POSTAL_CODE]);
      component.put("types", Collections.singletonList("postal_code"));
      Map<String, Object> location = new LinkedHashMap<String, Object>();
      location.put("lat", Double.parseDouble(place[LAT]));
      location.put("lng", Double.parseDouble(place[LNG]));
      Map<String, Object> result = new LinkedHashMap<String, Object>();
      result.put("formatted_address", place[ADDRESS]);
      result.put("address_components", Collections.singletonList(component));
      result.put("geometry", Collections.singletonMap("location", location));
      results.add(result);
    }
    response.put("results", results);
    return response;
  }

  /**
   * The v3 response as plain XML: lists become repeated elements named "result",
   * "address_component" and "type".
   */
  private static String toXml(Map<String, Object> response) {
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + toXml("GeocodeResponse", response);
  }

  private static String toXml(String name, Object value) {
    StringBuilder xml = new StringBuilder();
    if (value instanceof List) {
      String itemName = "results".equals(name) ? "result" : "types".equals(name) ? "type" : "address_component";
      for (Object item : (List<?>) value) xml.append(toXml(itemName, item));
      return xml.toString();
    }
    xml.append('<').append(name).append('>');
    if (value instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) xml.append(toXml(entry.getKey().toString(), entry.getValue()));
    } else {
      xml.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
    }
    return xml.append("</").append(name).append(">\n").toString();
  }
}
