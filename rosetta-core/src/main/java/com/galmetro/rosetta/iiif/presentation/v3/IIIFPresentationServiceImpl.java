/*
 * Serves manifests by key. The key is wrapped in a MANIFEST_KEY request, converted to a Rosetta
 * request and sent to the data service. The first returned metadata record is then converted into
 * a manifest. One converter is built from the factory at construction and reused for every call.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.RosettaResponse;
import com.galmetro.rosetta.core.DataService;
import com.galmetro.rosetta.error.NotFoundException;
import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class IIIFPresentationServiceImpl implements IIIFPresentationService {

    private static final Logger log = LoggerFactory.getLogger(IIIFPresentationServiceImpl.class);
    private final DataService dataService;
    private final IIIFRequestConverter requestConverter;
    private final IIIFManifestConverter manifestConverter;

    private IIIFPresentationServiceImpl(
            DataService dataService,
            IIIFRequestConverter requestConverter,
            IIIFManifestConverterFactory converterFactory) {
        this.dataService = dataService;
        this.requestConverter = requestConverter;
        this.manifestConverter = converterFactory.create();

    }

    @Override
    public Manifest getManifestForKey(String manifestKey) {

        log.trace("Getting manifest for key '{}'", manifestKey);
        RosettaResponse rosettaResponse = dataService.performRequest(requestConverter.convert(
                IIIFRequest.builder()
                        .type(IIIFRequest.RequestType.MANIFEST_KEY)
                        .value(manifestKey)
                        .build()
        ));

        // An absent match becomes a NotFoundException naming the key.
        if (!rosettaResponse.isFound()) {
            throw new NotFoundException(String.format("No metadata exists with key '%s'", manifestKey));
        }

        // With several matches only the first is used, after a warning.
        if (rosettaResponse.getMetadata().size() > 1) {
            log.warn("Multiple matches found with manifest key '{}'", manifestKey);
        }

        // Returns null if the response is found but carries no metadata; converter failures
        // propagate as RuntimeException.
        return rosettaResponse
                .getMetadata()
                .stream()
                .findFirst()
                .map(manifestConverter::convert)
                .orElse(null);
    }
}
