/*
 * Turns a metadata record into an IIIF v3 manifest. A sparse manifest is read from the record by
 * JSON path under the configured manifest path. It is then built into a full resource whose id
 * comes from the id factory, applied to the manifest id base and a key taken from the record. That
 * key is either the record id or the value of its first identifier whose type matches the
 * configured one, ignoring case.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.galmetro.rosetta.domain.DomainConverter;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseManifest;
import com.galmetro.rosetta.iiif.presentation.v3.util.JsonPathUtility;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.metadata.TypedValue;

import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class IIIFManifestConverter implements DomainConverter<Metadata, Manifest> {

    private static final Logger log = LoggerFactory.getLogger(IIIFManifestConverter.class);

    private final IIIFPresentationConfig config;
    private final ResourceIdFactory idFactory;

    IIIFManifestConverter(IIIFPresentationConfig config, ResourceIdFactory idFactory) {
        this.config = config;
        this.idFactory = idFactory;
    }

    @Override
    public Manifest convert(Metadata metadata) {
        try {
            // The path is prefixed with $.detail, so a manifestPath of manifest reads
            // $.detail.manifest from the metadata.
            SparseManifest sparseManifest =
                    JsonPathUtility.read(SparseManifest.class, metadata, buildFullManifestPath(config.getManifestPath()));

            if (sparseManifest == null) throw new RosettaException("Sparse manifest not mapped to record");

            String idBase = IIIFPresentationHelper.buildIdBase(config.getBaseUrl());

            String manifestKey = getManifestKeyFromMetadata(metadata, config.getManifestKey());

            final String manifestId = idFactory.getResourceId(idBase, manifestKey);

            return sparseManifest.buildResource(manifestId, config, idFactory);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String getManifestKeyFromMetadata(Metadata metadata, IIIFPresentationConfig.KeyConfig config) {
        IIIFPresentationConfig.KeyConfig.KeyType type = config.getKeyType();
        // ARTIFACT_LOCATION has no case here, so a manifest key of that type reaches default and
        // throws.
        return switch (type) {
            case ID -> metadata.getId();
            case IDENTIFIER -> {
                String identifierType = config.getIdentifierType();
                yield Stream.ofNullable(metadata.getIdentifier())
                        .flatMap(Collection::stream)
                        .filter(id -> Objects.equals(id.getType().toLowerCase(), identifierType.toLowerCase()))
                        .findFirst()
                        .map(TypedValue::getValue)
                        .orElseThrow(() ->
                                new RosettaException(String.format("Identifier of type '%s' not found for metadata '%s'",
                                        identifierType,
                                        metadata.getId())));
            }
            default -> throw new EnumConstantNotPresentException(type.getClass(), type.name());
        };
    }

    private static String buildFullManifestPath(String configManifestPath) {
        return String.format("$.detail.%s", configManifestPath);
    }

    private static String toJson(Object value) {
        try {
            return new ObjectMapper()
                    .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
                    .writeValueAsString(value);
        } catch (Exception ignore) {
            return "{error}";
        }
    }
}
