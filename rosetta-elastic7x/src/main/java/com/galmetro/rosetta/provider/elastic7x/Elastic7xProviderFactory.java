/*
 * A Spring component that builds Elastic7xProvider instances from config entries and accepts
 * provider types for Elasticsearch 7.10 through 7.16.
 */
package com.galmetro.rosetta.provider.elastic7x;

import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderFactory;

import org.springframework.stereotype.Component;

@Component
class Elastic7xProviderFactory implements ProviderFactory<Elastic7xProvider> {

  @Override
  public Elastic7xProvider create(ProviderConfigEntry configEntry) {
    return new Elastic7xProvider(configEntry);
  }

  public boolean buildsType(String type) {
    // The whole string must match: "elasticsearch:7.12" and "elasticsearch:7.12.3" pass, but
    // "elasticsearch:7.9" and "elasticsearch:7.16.10" do not; a null type throws
    // NullPointerException.
    return type.matches("elasticsearch:7\\.1[0-6](?:\\.\\d)?");
  }
}
