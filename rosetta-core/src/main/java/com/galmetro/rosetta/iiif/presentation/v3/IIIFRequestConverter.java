/*
 * Turns an incoming IIIF request into a RosettaRequest for the search layer. convert dispatches on
 * the request type: an ID goes straight to an id lookup, while a manifest key is resolved through
 * the optional presentation config. That config decides whether the key is itself an id or a value
 * to match against a configured identifier field in a Lucene query. Both paths build requests with
 * the same size.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.Converter;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.error.RosettaException;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(access = AccessLevel.PACKAGE)
class IIIFRequestConverter implements Converter<IIIFRequest, RosettaRequest> {

    private static final Logger log = LoggerFactory.getLogger(IIIFRequestConverter.class);
    
    private final IIIFPresentationConfig config;

    @Override
    public RosettaRequest convert(IIIFRequest iiifRequest) {
        // The switch must cover every request type, so adding a type constant without a case here
        // stops this expression from compiling.
        return switch (iiifRequest.getType()) {
            case ID -> buildRequestForId(iiifRequest.getValue());
            case MANIFEST_KEY -> buildRequestForManifestKey(iiifRequest.getValue());
        };
    }

    private static RosettaRequest buildRequestForId(String id) {
        return RosettaRequest.builder()
                .id(id)
                .size(2)
                .build();
    }

    private RosettaRequest buildRequestForManifestKey(String manifestKey) {
        // With no config, no manifest-key section or no key type set, the key falls back to being
        // treated as a plain id.
        var keyType = Optional.ofNullable(config)
                .map(IIIFPresentationConfig::getManifestKey)
                .map(IIIFPresentationConfig.KeyConfig::getKeyType)
                .orElse(IIIFPresentationConfig.KeyConfig.KeyType.ID);
        return switch (keyType) {
            case ID -> {
                log.debug("Using metadata id");
                yield buildRequestForId(manifestKey);
            }
            case IDENTIFIER -> {
                // Reaching this case implies config and its manifest-key section are non-null,
                // since otherwise keyType would have defaulted to ID.
                var identifierType = config.getManifestKey().getIdentifierType();
                log.debug("Using identifier type {}", identifierType);

                if (identifierType == null || identifierType.isEmpty()) {
                    throw new RosettaException("Use identifier is true but identifier type is not set");
                }

                // Field name comes from the configured query template, with spaces in the type turned into underscores
                String key = String.format(config.getIdentifierQueryString(), identifierType.replace(' ', '_'));
                String query = key + ":" + escapeQueryValue(manifestKey);
                log.debug("Query: {}", query);

                yield RosettaRequest.builder()
                        .luceneQuery(query)
                        .size(2)
                        .build();
            }
            // ARTIFACT_LOCATION is not accepted as a manifest key, as in IIIFManifestConverter.
            default -> throw new EnumConstantNotPresentException(keyType.getClass(), keyType.name());
        };
    }

    private static String escapeQueryValue(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            // Each listed query metacharacter and each whitespace char gets a leading backslash,
            // so "ms 1/a" becomes "ms\ 1\/a" and is read as literal text rather than query syntax.
            if ("\\+-!():^[]\"{}~*?|&/".indexOf(c) >= 0 || Character.isWhitespace(c)) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

}
