/*
 * Base for domain converters that keep their config entry, turn its properties into a typed custom
 * config once at construction, and report that entry as their analytics summary.
 */
package com.galmetro.rosetta.domain;

import com.galmetro.rosetta.AbstractConfigAwareEntity;
import com.galmetro.rosetta.analytics.DomainConverterAnalyticsSource;
import com.galmetro.rosetta.analytics.SystemSummary;

public abstract class AbstractDomainConverter<InputClass, OutputClass, ConfigClass>
    extends AbstractConfigAwareEntity
    implements DomainConverter<InputClass, OutputClass>, DomainConverterAnalyticsSource {

    private final DomainConverterConfigEntry config;
    private final ConfigClass customConfig;

    protected AbstractDomainConverter(
            DomainConverterConfigEntry config,
            Class<ConfigClass> configClass) {
        this.config = config;
        // Conversion runs once here through convertConfig, so subclasses read the cached result
        // via getCustomConfig instead of re-parsing properties.
        this.customConfig = convertConfig(this.config.getProperties(), configClass);
    }

    protected ConfigClass getCustomConfig() {
        return customConfig;
    }

	@Override
    public String getName() {
       // A null configured name falls back to the interface's default name.
       return (config.getName() == null) ? DomainConverter.super.getName() : config.getName();
    }
    
    public DomainConverterConfigEntry config() {
        return config;
    }

    @Override
    public SystemSummary.DomainConverterSummary summary() {
        return SystemSummary.DomainConverterSummary.builder()
                .config(config())
                .build();
    }
}
