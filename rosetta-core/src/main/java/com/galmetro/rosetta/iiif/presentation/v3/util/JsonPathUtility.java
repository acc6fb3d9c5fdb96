/*
 * Moves values to and from Jackson's plain form of Maps, Lists and scalars. read prepares the
 * input, evaluates a JsonPath expression over it with a Jackson-backed provider, and converts the
 * match to the requested class.
 */
package com.galmetro.rosetta.iiif.presentation.v3.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.Configuration;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.spi.json.JacksonJsonProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonPathUtility {
  
  @SuppressWarnings("unused")
  private static final Logger log = LoggerFactory.getLogger(JsonPathUtility.class);
  
  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();
  
  private static final Configuration CONFIGURATION = Configuration.builder()
      .jsonProvider(new JacksonJsonProvider())
      .build();
  
  public static Object prepareInput(final Object input) {
    return OBJECT_MAPPER.convertValue(input, Object.class);
  }
  
  public static <T>T processOutput(final Class<T> jClass, final Object output) {
    return OBJECT_MAPPER.convertValue(output, jClass);
  }
  
  public static <T>T read(final Class<T> jClass, final Object input, final String path) {
    return processOutput(jClass, JsonPath.parse(prepareInput(input), CONFIGURATION).read(path));
  }
}
