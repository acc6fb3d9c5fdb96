/*
 * A Spring component that creates ElasticProvider instances for the provider types it accepts.
 */
package com.galmetro.rosetta.provider.elastic;

import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderFactory;

import org.springframework.stereotype.Component;

@Component
class ElasticProviderFactory implements ProviderFactory<ElasticProvider> {

  @Override
  public ElasticProvider create(ProviderConfigEntry config) {
    return new ElasticProvider(config);
  }

  /**
   * matches() must cover the whole string. For example, "elasticsearch", "elasticsearch:8" and
   * "elasticsearch:7.17" pass, while "elasticsearch:7.16" fails.
   */
  public boolean buildsType(String providerType) {
    // "elasticsearch", optionally followed by ":8..." or ":7.17..."
    return providerType.matches("elasticsearch(?::((8(?:.+)?)|(7\\.17+.*)))?");
  }
}
