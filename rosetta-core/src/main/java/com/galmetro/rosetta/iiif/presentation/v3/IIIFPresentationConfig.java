/*
 * Binds rosetta.plugins.iiif properties: base URL, manifest key choice, media keys and base URLs,
 * a metadata map, default language and the JSON path of the sparse manifest within records.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import java.util.Map;
import java.util.Optional;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties("rosetta.plugins.iiif")
@Data
public class IIIFPresentationConfig {

    private String baseUrl;
    private KeyConfig manifestKey;
    /**
     * Starts as a key of type ARTIFACT_LOCATION; Optional.of is never empty here, so orElse(null)
     * is not reached.
     */
    private KeyConfig externalMediaKey = Optional.of(new KeyConfig())
            .map(k -> {
                k.setKeyType(KeyConfig.KeyType.ARTIFACT_LOCATION);
                return k;
            }).orElse(null);
    private KeyConfig IIIFMediaKey = Optional.of(new KeyConfig())
            .map(k -> {
                k.setKeyType(KeyConfig.KeyType.ARTIFACT_LOCATION);
                return k;
            }).orElse(null);
    private String mediaArtifact;
    private String IIIFMediaBaseUrl;
    private String externalMediaBaseUrl;
    private Map<String, String> metadata;
    private String defaultLanguage = "en";
    private String identifierQueryString = "identifier.%s";
    private String manifestPath;

    @Data
    public static class KeyConfig {

        /**
         * Defaults to ID, so the record id is used as the key when no key type is set.
         */
        private KeyType keyType = KeyType.ID;
        private String identifierType;

        public enum KeyType {
            ID,
            IDENTIFIER,
            ARTIFACT_LOCATION
        }
    }
}
