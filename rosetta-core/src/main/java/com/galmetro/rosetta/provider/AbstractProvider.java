/*
 * Base for providers that take their settings from a ProviderConfigEntry. A name or priority set
 * in the config wins; otherwise the Provider defaults apply. Enablement comes only from the
 * config.
 */
package com.galmetro.rosetta.provider;

import com.galmetro.rosetta.AbstractConfigAwareEntity;

public abstract class AbstractProvider<DomainClass> extends AbstractConfigAwareEntity implements Provider<DomainClass> {
  
  private final ProviderConfigEntry providerConfig;
  
  protected AbstractProvider(final ProviderConfigEntry providerConfig) {
    this.providerConfig = providerConfig;
  }
  
  @Override
  public ProviderConfigEntry config() {
    return this.providerConfig;
  }
  
  @Override
  public String getName() {
    if (config().getName() != null) {
      return config().getName();
    }
    return Provider.super.getName();
  }

  @Override
  public boolean enabled() {
    return config().isEnabled();
  }
  
  @Override
  public Integer getPriority() {
    if (config().getPriority() != null) {
      return config().getPriority();
    }
    return Provider.super.getPriority();
  }
}
