/*
 * Spring component that builds manifest converters for the iiif-manifest type from the shared IIIF
 * presentation config and id factory; the config entry passed to create is not read, so every
 * converter it builds is configured the same way.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.domain.DomainConverterFactory;

import java.util.Objects;

import org.springframework.stereotype.Component;

@Component
class IIIFManifestConverterFactory implements DomainConverterFactory<IIIFManifestConverter> {

    private final IIIFPresentationConfig config;
    private final ResourceIdFactory idFactory;

    IIIFManifestConverterFactory(IIIFPresentationConfig config, ResourceIdFactory idFactory) {
        this.config = config;
        this.idFactory = idFactory;
    }

    /**
     * Package-private overload that the presentation service calls directly.
     */
    IIIFManifestConverter create() {
        return new IIIFManifestConverter(config, idFactory);
    }

    @Override
    public IIIFManifestConverter create(DomainConverterConfigEntry domainConverterConfigEntry) {
        return create();
    }

    @Override
    public boolean buildsType(String type) {
        return Objects.equals(type, "iiif-manifest");
    }
}
