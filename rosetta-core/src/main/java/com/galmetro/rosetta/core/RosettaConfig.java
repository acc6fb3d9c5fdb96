/*
 * Binds the rosetta providers, domain converters and glyphs lists from Spring configuration
 * properties; each list starts empty, so a missing section gives no entities rather than null.
 */
package com.galmetro.rosetta.core;

import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.transform.GlyphConfigEntry;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * The entities the DataService builds, one entry each.
 */
@Configuration
@ConfigurationProperties("rosetta")
@Data
public class RosettaConfig {

	/**
	 * Order here doesn't decide which provider serves; the data service sorts providers by
	 * priority.
	 */
	private List<ProviderConfigEntry> providers = new ArrayList<>();
	private List<DomainConverterConfigEntry> domainConverters = new ArrayList<>();
	private List<GlyphConfigEntry> glyphs = new ArrayList<>();
}
