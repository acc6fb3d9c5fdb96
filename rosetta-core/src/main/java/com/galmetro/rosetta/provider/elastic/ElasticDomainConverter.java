/*
 * Turns one Elastic JSON object into a Metadata instance, using the paths from this converter's
 * configuration. The constructor parses the entry's properties once, and every later convert call
 * reuses the result.
 */
package com.galmetro.rosetta.provider.elastic;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galmetro.rosetta.domain.DomainConverter;
import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.metadata.Metadata;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ElasticDomainConverter implements DomainConverter<ObjectNode, Metadata> {
	
	private final static Logger log = LoggerFactory.getLogger(ElasticDomainConverter.class);
	
	private final DomainConverterConfigEntry config;
	private final ElasticDomainConverterConfig converterConfig;
	
	protected ElasticDomainConverter(final DomainConverterConfigEntry config) {
		this.config = config;
		// If parsing returns null, a default-constructed config is used instead, so
		// converterConfig is never null when convert runs.
		converterConfig = Optional.ofNullable(ElasticDomainConverterConfig.parse(config.getProperties()))
			.orElse(new ElasticDomainConverterConfig());
	}
	
    public String getName() {
        return( config.getName() );
    }
    
	@Override
	public Metadata convert(final ObjectNode root) {
		// The metadata object is created first and then filled from the same root, using the same
		// paths; populating needs the object that this step returns.
		Metadata metadata = ElasticDomainConverterHelper.createMetadata(root, converterConfig.getPaths());
		ElasticDomainConverterHelper.populateMetadata(metadata, root, converterConfig.getPaths());
		return metadata;
	}
	
	public DomainConverterConfigEntry config() {
		return config;
	}
	
}
