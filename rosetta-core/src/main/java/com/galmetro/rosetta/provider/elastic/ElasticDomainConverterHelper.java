package com.galmetro.rosetta.provider.elastic;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.galmetro.rosetta.metadata.MediaArtifact;
import com.galmetro.rosetta.metadata.MediaMetadata;
import com.galmetro.rosetta.metadata.MediaReferenceLink;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.metadata.MetadataReferenceLink;
import com.galmetro.rosetta.metadata.ReferenceLink;
import com.galmetro.rosetta.metadata.SimpleReferenceLink;
import com.galmetro.rosetta.metadata.TypedValue;
import com.galmetro.rosetta.provider.elastic.ElasticDomainConverterConfig.Paths;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Common functions associated with Json documents.
 */
final class ElasticDomainConverterHelper {
  // Cannot instantiate this class.
  private ElasticDomainConverterHelper() {
  }

  /**
   * A null node gives null. A path that isn't present gives a missing node rather than null, so
   * the getter still runs and decides the result.
   */
  public static <T> T at(JsonNode node, String path, Function<JsonNode, T> getter) {
    return Optional.ofNullable(node).map(n -> n.at(path)).map(getter).orElse(null);
  }

  /**
   * Returns null, not an empty list, when the path is absent or does not hold an array.
   */
  public static <T> List<T> valuesAt(JsonNode node, String path, Function<JsonNode, T> getter) {

    // Attempt to get an array node.
    ArrayNode arrayNode = at(node, path, x -> x.isArray() ? (ArrayNode) x : null);

    return toList(arrayNode, getter);
  }

  public static String stringAt(JsonNode node, String path) {
    return at(node, path, JsonNode::textValue);
  }

  // Returns null if the JsonNode does not exist otherwise cast to a boolean.
  public static Boolean booleanAt(JsonNode node, String path) {
    // A present node that isn't boolean reads as false. Only an absent path gives null.
    return at(node, path, x -> x.isMissingNode() ? null : x.booleanValue());
  }

  /**
   * An absent path reads as 0, because a missing node's intValue is 0.
   */
  public static int intAt(JsonNode node, String path) {
    return at(node, path, JsonNode::intValue);
  }

  public static <T> T to(JsonNode node, Function<JsonNode, T> converter) {
    return Optional.ofNullable(node)
        .map(converter)
        .orElse(null);
  }

  /**
   * Non-text nodes, numbers included, give null.
   */
  public static String toString(JsonNode node) {
    return to(node, JsonNode::textValue);
  }

  public static boolean toBoolean(JsonNode node) {
    return to(node, JsonNode::booleanValue);
  }

  /**
   * Items are kept in array order. Null results from the getter stay in the list.
   */
  public static <T> List<T> toList(JsonNode node, Function<JsonNode, T> getter) {
    return to(node, x -> {
      // Cannot do this directly if it isn't an arrayNode.
      if (!x.isArray()) {
        return null;
      }

      // Create new list and add to it.
      List<T> list = new ArrayList<>();
      for (JsonNode item : x) {
        list.add(getter.apply(item));
      }

      return list;
    });
  }

  /**
   * All three fields are read relative to the given node, not to a root.
   */
  public static TypedValue toTypedValue(JsonNode node, Paths.TypedValue config) {
    return to(node, x -> new TypedValue(
        booleanAt(node, config.getPrimary()),
        stringAt(node, config.getType()),
        stringAt(node, config.getValue())));
  }

  /**
   * A link that carries only fields under the simple reference paths becomes a
   * SimpleReferenceLink. Any other field means the node embeds a full record. Matching is by
   * string prefix, so with simple paths ["/id"], the node {"id":"a","title":"t"} yields "/title"
   * and counts as embedded.
   */
  public static <T extends Metadata> ReferenceLink<? extends T> toReferenceLink(JsonNode node, Paths config) {
    if (node == null) {
      return null;
    }

    Set<String> pathSet = getPathSet(node);

    // If any path does not start with any of the simplePaths then we are using embedded data.
    boolean hasEmbeddedData = pathSet.stream()
        .anyMatch(path -> config.getSimpleReferenceLinkPaths().stream()
            .noneMatch(path::startsWith));

    // Create the reference link. Will be of type SimpleReferenceLink unless
    // the node contains embedded data.
    ReferenceLink<?> referenceLink = Optional.of(node).map(link -> {
      // The media type is checked first, then the media base type. A node matching neither becomes
      // a MetadataReferenceLink.
      if (hasEmbeddedData) {
        String type = stringAt(link, config.getReferenceLinkType());
        // TODO: Problem, it's not as easy. No type for media!!
        if (type != null) {
          // TODO: Is this definitely how we should check the media type.
          boolean isMediaType = Stream.ofNullable(config.getMediaTypes())
              .flatMap(Collection::stream)
              .anyMatch(type::equals);
          if (isMediaType) {
            return new MediaReferenceLink();
          }
        }

        String baseType = stringAt(link, config.getReferenceLinkBaseType());
        if (baseType != null) {
          boolean isMediaBaseType = Stream.ofNullable(config.getMediaBaseTypes())
              .flatMap(Collection::stream)
              .anyMatch(baseType::equals);
          if (isMediaBaseType) {
            return new MediaReferenceLink();
          }
        }

        // If no media then it will be metadata.
        return new MetadataReferenceLink();
      } else {
        // Simple reference link.
        return new SimpleReferenceLink<>(
            stringAt(node, config.getId()),
            stringAt(node, config.getSummaryTitle()));
      }
    }).orElseThrow(() -> new IllegalStateException(
        "A reference link for a non-null node should always have a value"));

    // Populate the metadata of the referenceLink.
    populateMetadata(Optional.of(referenceLink).map(ReferenceLink::getMetadata).orElse(null),
        node, config);

    // Cast should always work.
    return (ReferenceLink<? extends T>) referenceLink;
  }

  public static List<TypedValue> typedValuesAt(JsonNode node, String path, Paths.TypedValue config) {
    return valuesAt(node, path, j -> toTypedValue(j, config));
  }

  public static List<String> stringsAt(JsonNode node, String path) {
    return valuesAt(node, path, ElasticDomainConverterHelper::toString);
  }

  public static <T extends Metadata> List<ReferenceLink<? extends T>> referenceLinksAt(
      JsonNode node, String path, Paths config) {
    return valuesAt(node, path, j -> ElasticDomainConverterHelper.<T>toReferenceLink(j, config));
  }

  /**
   * Collects leaf paths as slash-joined keys. Array indexes are dropped, so all items merge under
   * the array's key. For example, {"a":{"b":1},"c":[{"d":2},3]} gives {"/a/b", "/c/d", "/c"}.
   * Empty objects and arrays contribute nothing, and a scalar gives "".
   */
  public static Set<String> getPathSet(JsonNode jsonNode) {
    if (jsonNode.isObject()) {
      Set<String> pathSet = new HashSet<>();
      Iterator<Map.Entry<String, JsonNode>> i = jsonNode.fields();
      while (i.hasNext()) {
        Map.Entry<String, JsonNode> entry = i.next();
        pathSet.addAll(getPathSet(entry.getValue()).stream()
            .map(v -> "/" + entry.getKey() + v)
            .collect(Collectors.toSet()));
      }
      return pathSet;
    } else if (jsonNode.isArray()) {
      Set<String> pathSet = new HashSet<>();
      for (JsonNode item : jsonNode) {
        pathSet.addAll(getPathSet(item));
      }
      return pathSet;
    }
    return Set.of("");
  }

  /**
   * Expects an object keyed by artifact name. Any other node kind gives null.
   */
  public static List<MediaArtifact> toMediaArtifacts(JsonNode node, Paths.MediaArtifact config) {
    return to(node, artifactsNode -> {
      // Check it is an object.
      if (!artifactsNode.isObject()) {
        return null;
      }

      // Otherwise list of artifacts.
      List<MediaArtifact> artifacts = new ArrayList<>();

      // Iterate through the artifacts, reading each one's dimensions.
      Iterator<Entry<String, JsonNode>> i = artifactsNode.fields();

      while (i.hasNext()) {
        Entry<String, JsonNode> entry = i.next();

        String artifactKey = entry.getKey();
        JsonNode artifactNode = entry.getValue();

        MediaArtifact.MediaArtifactBuilder artifactBuilder = MediaArtifact.builder()
            .name(artifactKey)
            .format(stringAt(artifactNode, config.getFormat()))
            .location(stringAt(artifactNode, config.getLocation()));

        // Dimension entries with no type, or a type other than height or width, are ignored, as is
        // a missing dimensions array. A repeated type overwrites the earlier value in the builder.
        List<JsonNode> dimensionsNodes = Optional.ofNullable(at(artifactNode, config.getDimensions(), x -> toList(x, Function.identity()))).orElse(List.of());

        for (JsonNode dimensionsNode : dimensionsNodes) {
          switch (Optional.ofNullable(stringAt(dimensionsNode, config.getDimensionType())).orElse("")) {
            case "height": {
              artifactBuilder.height(intAt(dimensionsNode, config.getDimensionValue()));
              break;
            }
            case "width": {
              artifactBuilder.width(intAt(dimensionsNode, config.getDimensionValue()));
              break;
            }
            default: //Do nothing.
          }
        }
        artifacts.add(artifactBuilder.build());
      }
      // Return the list.
      return artifacts;
    });
  }

  public static Metadata createMetadata(JsonNode root, Paths config) {
    String baseDataType = stringAt(root, config.getBaseType());

    // The simplest would be to do a switch statement.
    Metadata metadata;
    // Only the base type "media" gets MediaMetadata. Every other value, or none, gets plain Metadata.
    switch (Optional.ofNullable(baseDataType).orElse("")) {
      case "media": {
        metadata = new MediaMetadata();
        break;
      }
      default:
        metadata = new Metadata();
    }

    return metadata;
  }

  /**
   * A null metadata is left alone, so callers may pass links without metadata.
   */
  public static void populateMetadata(Metadata metadata, JsonNode root, Paths config) {
    if (metadata == null) {
      return;
    }

    ObjectMapper objectMapper = new ObjectMapper();
    // The source keeps the whole node as a map of strings to plain objects.
    metadata.setSource(objectMapper.convertValue(root, TypeFactory.defaultInstance().constructMapType(Map.class,
        String.class, Object.class)));

    Function<String, List<TypedValue>> typedValuesAt = path -> typedValuesAt(root, path, config.getTypedValue());

    metadata.setId(stringAt(root, config.getId()));
    metadata.setSummaryTitle(stringAt(root, config.getSummaryTitle()));

    metadata.setTitle(typedValuesAt.apply(config.getTitle()));
    metadata.setDescription(typedValuesAt.apply(config.getDescription()));
    metadata.setIdentifier(typedValuesAt.apply(config.getIdentifier()));

    metadata.setBaseType(stringAt(root, config.getBaseType()));
    metadata.setSubType(stringsAt(root, config.getSubType()));

    // Reference links are built through toReferenceLink, which calls back here. Embedded records
    // are therefore populated to any depth.
    metadata.setParent(referenceLinksAt(root, config.getParent(), config));
    metadata.setTopic(referenceLinksAt(root, config.getTopic(), config));
    metadata.setMedia(referenceLinksAt(root, config.getMedia(), config));
    
    // Media fields are filled only after the common fields, and only for MediaMetadata.
    if (metadata instanceof MediaMetadata mediaMetadata) {
      populateMedia(mediaMetadata, root, config);
    }
  }
  
  // TODO: Should probably be another file if building this properly.  
  public static void populateMedia(MediaMetadata metadata, JsonNode root, Paths config) {
    // Artifacts are read from the record's own artifact path, "/@processed" in CIIM 7.
    metadata.setArtifact(at(root, config.getArtifact(), j -> toMediaArtifacts(j, config.getMediaArtifact())));
  }
}
