package com.galmetro.rosetta.provider;

import com.galmetro.rosetta.TypedConfigEntry;

import java.util.Map;

import lombok.Data;

/**
 * One entry of rosetta.providers. Properties are read by the provider itself.
 */
@Data
public class ProviderConfigEntry implements TypedConfigEntry {

  private String name;
  private String type;
  private boolean enabled = true;
  /**
   * Null leaves the provider at the default priority.
   */
  private Integer priority;
  /**
   * Name of the domain converter entry that turns this provider's results into Metadata.
   */
  private String domainConverter;
  private Map<Object, Object> properties;
}
