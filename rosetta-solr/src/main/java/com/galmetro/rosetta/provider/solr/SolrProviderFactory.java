/*
 * Lets Spring offer the Solr provider. buildsType matches "solr" in any letter case, and create
 * builds a new SolrProvider, with its own client, for each config entry.
 */
package com.galmetro.rosetta.provider.solr;

import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderFactory;

import org.springframework.stereotype.Component;

@Component
class SolrProviderFactory implements ProviderFactory<SolrProvider> {
  @Override
  public SolrProvider create(ProviderConfigEntry providerConfigEntry) {
    return new SolrProvider(providerConfigEntry);
  }

  @Override
  public boolean buildsType(String providerType) {
    return "solr".equalsIgnoreCase(providerType);
  }
}
