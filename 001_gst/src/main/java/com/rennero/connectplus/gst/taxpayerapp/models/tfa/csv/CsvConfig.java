/*
 * Describes a CSV layout: an ordered array of header keys, a map from each key to its name, and
 * univocity conversions per key. getMappedHeaders and getHeader both resolve names through
 * headerNames, but they react differently to a missing key.
 */
package com.rennero.connectplus.gst.taxpayerapp.models.tfa.csv;

import com.univocity.parsers.conversions.Conversion;

import java.beans.ConstructorProperties;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

public class CsvConfig {
  private String[] headers;
  private Map<String, String> headerNames;
  private Map<String, Conversion> conversions;

  public String[] getMappedHeaders() {
    // Keeps the order of headers; a key absent from headerNames yields what get returns, so
    // headers [A, B] with a HashMap {A→"Col A"} give ["Col A", null].
    return Arrays.stream(headers).map(headerNames::get).toArray(String[]::new);
  }

  public String getHeader(String field) {
    // Scans the entries one by one with equals; unlike getMappedHeaders, a missing field throws a
    // RuntimeException that names it.
    Optional<Map.Entry<String, String>> foundHeaderOption = headerNames
            .entrySet()
            .stream()
            .filter(headerEntry -> headerEntry.getKey().equals(field))
            .findFirst();

    if (!foundHeaderOption.isPresent()) {
      throw new RuntimeException(String.format("Unable to find header mapping for %s", field));
    }

    return foundHeaderOption.get().getValue();
  }

  public Map<String, Conversion> getConversions() {
    return conversions;
  }

  public String[] getHeaders() {
    return headers;
  }

  public Map<String, String> getHeaderNames() {
    return headerNames;
  }

  @ConstructorProperties({"headers", "headerNames", "conversions"})
  public CsvConfig(String[] headers, Map<String, String> headerNames, Map<String, Conversion> conversions) {
    this.headers = headers;
    this.headerNames = headerNames;
    this.conversions = conversions;
  }
}
