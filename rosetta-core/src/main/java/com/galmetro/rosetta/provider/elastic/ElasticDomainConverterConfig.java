/*
 * Holds the settings for the Elastic domain converter and resolves them into one merged Paths
 * object. parse turns a loosely typed source into this class using a Jackson mapper that matches
 * enums regardless of case. getPaths starts from the named template for baseConfig. It then lays
 * the inline paths, a classpath resource and a file on top, in that order, so later layers win for
 * single values while the sets accumulate. The merged result is built on the first call and
 * cached, and a resource or file that cannot be read is logged and skipped.
 */
package com.galmetro.rosetta.provider.elastic;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.Singular;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor
final class ElasticDomainConverterConfig {

    private static final Logger log = LoggerFactory.getLogger(ElasticDomainConverterConfig.class);

    /**
     * Names the template that getPaths starts from; it stays "ciim_7" when the parsed source gives
     * no value.
     */
    @NonNull
    private String baseConfig = "ciim_7";
    /**
     * Resolved through the class loader, so the name is relative to the classpath root.
     */
    private String resource;
    private String filePath;
    /**
     * Inline layer read from the parsed source; callers never see it directly, because getPaths
     * replaces the plain getter with the merged result.
     */
    private Paths paths;

    /**
     * Cache of the merged result; null until the first getPaths call.
     */
    @JsonIgnore
    @Getter
    private Paths _paths;

    @JsonIgnore
    private ObjectMapper _objectMapper;

    /**
     * Merges only on the first call, so later calls return the same object even if the file on
     * disk changes. Example: template id "a", inline id null and file id "b" gives "b"; with file
     * id null it stays "a".
     */
    public Paths getPaths() {
        if (this._paths == null) {
            this._paths = ElasticConfigPaths.namedTemplate(baseConfig)
                .overlay(this.paths)
                .overlay(getPathsFromResource())
                .overlay(getPathsFromFile())
                .build();
        }

        return _paths;
    }

    /**
     * Created lazily and kept, so the resource and file reads share one mapper.
     */
    private ObjectMapper getObjectMapper() {
        if (this._objectMapper == null) {
            this._objectMapper = buildObjectMapper();
        }

        return this._objectMapper;
    }

    private Paths getPathsFromResource() {
        if (resource == null) {
            return null;
        }

        // Any exception from opening or reading is logged and turned into null, which overlay
        // treats as no layer.
        try {
            return getObjectMapper().readValue(Paths.class.getClassLoader().getResourceAsStream(resource), Paths.class);
        }
        catch (Exception e) {
            log.warn("Could not get paths config from resource", e);
            return null;
        }
    }

    private Paths getPathsFromFile() {
        if (filePath == null) {
            return null;
        }

        // Same fallback as the resource: an unreadable or malformed file yields null and adds
        // nothing.
        try {
            return getObjectMapper().readValue(new File(filePath), Paths.class);
        }
        catch (Exception e) {
            log.warn("Could not get paths config from file", e);
            return null;
        }
    }

    private static ObjectMapper buildObjectMapper() {
        return JsonMapper.builder()
            .configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS, true)
        .build();
    }

    /**
     * Returns null for null input; otherwise converts the source, for example a map of properties,
     * with a new mapper on each call.
     */
    public static ElasticDomainConverterConfig parse(Object source) {
        if (source == null) {
            return null;
        }

        return buildObjectMapper().convertValue(source, ElasticDomainConverterConfig.class);
    }

    @Builder
    @AllArgsConstructor(access = AccessLevel.PACKAGE)
    @NoArgsConstructor(access = AccessLevel.PACKAGE)
    @Getter
    @Setter(AccessLevel.PRIVATE)
    public static final class Paths {

        @Builder
        @AllArgsConstructor(access = AccessLevel.PACKAGE)
        @NoArgsConstructor(access = AccessLevel.PACKAGE)
        @Getter
        @Setter(AccessLevel.PRIVATE)
        public static final class MediaArtifact {
            private String format;
            private String location;
            private String dimensions;
            private String dimensionType;
            private String dimensionValue;
        }

        @Builder
        @AllArgsConstructor(access = AccessLevel.PACKAGE)
        @NoArgsConstructor(access = AccessLevel.PACKAGE)
        @Getter
        @Setter(AccessLevel.PRIVATE)
        public static final class TypedValue {
            private String primary;
            private String type;
            private String value;
        }

        private String id;

        private String summaryTitle;

        private String title;

        private String description;

        private String identifier;

        private String baseType;

        private String subType;

        private String referenceLinkBaseType;

        private String referenceLinkType;

        private String parent;

        private String topic;

        private String media;

        /**
         * overlay carries no mediaKey, so the merged value comes from the template builder or from
         * this default.
         */
        @Builder.Default
        private String mediaKey = "media";

        private String artifact;

        private TypedValue typedValue;

        private MediaArtifact mediaArtifact;

        /**
         * In a layer read from JSON these sets stay null when absent there, and overlay skips
         * null, so that layer adds nothing to them.
         */
        @Singular
        private Set<String> simpleReferenceLinkPaths;

        @Singular
        private Set<String> mediaBaseTypes;

        @Singular
        private Set<String> mediaTypes;

        public static class PathsBuilder {
            // Copies every non-null value of the given paths onto this builder
            public PathsBuilder overlay(Paths paths) {
                if (paths == null) {
                    return this;
                }

                // The sets go through the @Singular plural methods, which add to what the builder
                // already holds. Reference link paths and media types therefore accumulate across
                // layers instead of being replaced.
                return overlay(this::id, paths::getId)
                    .overlay(this::summaryTitle, paths::getSummaryTitle)
                    .overlay(this::title, paths::getTitle)
                    .overlay(this::description, paths::getDescription)
                    .overlay(this::identifier, paths::getIdentifier)
                    .overlay(this::baseType, paths::getBaseType)
                    .overlay(this::subType, paths::getSubType)
                    .overlay(this::referenceLinkBaseType, paths::getReferenceLinkBaseType)
                    .overlay(this::referenceLinkType, paths::getReferenceLinkType)
                    .overlay(this::parent, paths::getParent)
                    .overlay(this::topic, paths::getTopic)
                    .overlay(this::media, paths::getMedia)
                    .overlay(this::artifact, paths::getArtifact)
                    .overlay(this::typedValue, paths::getTypedValue)
                    .overlay(this::mediaArtifact, paths::getMediaArtifact)
                    .overlay(this::simpleReferenceLinkPaths, paths::getSimpleReferenceLinkPaths)
                    .overlay(this::mediaBaseTypes, paths::getMediaBaseTypes)
                    .overlay(this::mediaTypes, paths::getMediaTypes);
            }

            /**
             * Calls the builder method only for a non-null value, so an absent value in a later
             * layer leaves the earlier one in place.
             */
            private <T> PathsBuilder overlay(Function<T, PathsBuilder> builder, Supplier<T> getter) {
                T value = getter.get();
                if (value == null) {
                    return this;
                }

                return builder.apply(value);
            }
        }
    }
}
