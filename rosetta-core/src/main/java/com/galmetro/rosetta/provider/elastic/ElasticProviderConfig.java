package com.galmetro.rosetta.provider.elastic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class ElasticProviderConfig {

  private String index = "main";

  private String host = "localhost";
  private int port = 9200;
  private String protocol = "http";

  private String username;
  private String password;

  private int clientTimeout = 3000;
  private int requestTimeout = 3000;

  private SearchConfig searchConfig = new SearchConfig();

  private PathConfig pathConfig = new PathConfig();

  private int aggregationSize = 10;

  @Data
  public static final class SearchConfig {
    private Map<String, String> aggregationMappings = new HashMap<>();

    /**
     * Each map goes from a field name to a Float boost, and both defaults use 0. A configured map
     * replaces the whole default rather than merging with it.
     */
    private Map<String, Float> idFields = new HashMap<String, Float>() {
      {
        put("@admin.id", 0f);
        put("admin.id", 0f);
      }
    };

    private Map<String, Float> searchFields = new HashMap<String, Float>() {
      {
        put("_generic_all_std", 0f);
        put("_all", 0f);
      }
    };
  }

  @Data
  public static final class PathConfig {
    private boolean requireAlias = false;

    private Map<String, String> paths = new HashMap<>();
  }
}
