/*
 * Holds the connection, timeout and search settings for one Solr provider, bound from provider
 * properties with unknown keys ignored. Every field has a default, so properties that set only
 * some keys still give a complete config.
 */
package com.galmetro.rosetta.provider.solr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
class SolrProviderConfig {
  @Data
  public static final class SearchConfig {
    // Field -> Weight
    private Map<String, Float> idFields = new HashMap<>() {{
      put("identifier", 0.0f);
    }};

    // Field -> Weight
    private Map<String, Float> searchFields = new HashMap<>() {{
      put("summaryTitleText", 0.0f);
    }};

    // Position priority -> field name
    private Map<Integer, String> facetFields = new HashMap<>();
  }

  /**
   * core and baseUri become the last two path segments of the client URL, after protocol, host and
   * port.
   */
  private String core = "main";
  private String baseUri = "solr";
  private String host = "localhost";
  private int port = 8983;
  private String protocol = "http";

  /**
   * Both values are milliseconds: clientTimeout bounds connecting, and requestTimeout bounds
   * socket reads and is also sent to Solr as the query time limit.
   */
  private int clientTimeout = 3000;
  private int requestTimeout = 3000;

  private SearchConfig searchConfig = new SearchConfig();
}
