/*
 * Spring component that creates an ElasticDomainConverter from a config entry and claims only the
 * "elastic-default" converter type.
 */
package com.galmetro.rosetta.provider.elastic;

import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.domain.DomainConverterFactory;

import org.springframework.stereotype.Component;

@Component
class ElasticDomainConverterFactory implements DomainConverterFactory<ElasticDomainConverter> {

    @Override
    public ElasticDomainConverter create(DomainConverterConfigEntry domainConverterConfigEntry) {
        return new ElasticDomainConverter(domainConverterConfigEntry);
    }

    /**
     * Exact, case-sensitive match; a null type gives false.
     */
    public boolean buildsType(String type) {
        return "elastic-default".equals(type);
    }
}
