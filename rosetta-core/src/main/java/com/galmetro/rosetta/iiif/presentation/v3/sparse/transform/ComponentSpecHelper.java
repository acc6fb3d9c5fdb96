package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jayway.jsonpath.JsonPath;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveList;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponentSpecHelper {

  private static final Logger log = LoggerFactory.getLogger(ComponentSpecHelper.class);

  /**
   * A string counts as a whole jsonpath only when it starts with "$".
   */
  private static final Pattern JSON_PATH_PATTERN = Pattern.compile("^\\$.*$");
  /**
   * The match runs from "{$" to the closing brace at the end of the string, so "Page {$.n}" with n
   * = 3 becomes "Page 3".
   */
  private static final Pattern EMBEDDED_JSON_PATH_PATTERN = Pattern.compile("\\{(\\$.*)}$");
  private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

  /**
   * Any exception is logged at warn and turned into null, so a bad path reads the same as a
   * missing value.
   */
  public static <T> T wrapJsonPath(Supplier<T> supplier) {
    try {
      return supplier.get();
    } catch (Exception e) {
      log.warn(e.getMessage());
      return null;
    }
  }

  public static <T> T read(Object input, String path) {
    return wrapJsonPath(() -> JsonPath.read(input, path));
  }

  /**
   * Parses a single value which can be either a JsonPath or literal value.
   * This is used to allow for parameters which can be either dynamic or static.
   *
   * @param jClass Expected type of return
   * @param input  The object or other document to parse by jsonpath
   * @param value  The value to parse, either a jsonpath or literal value which will be converted to {@code jClass}.
   * @param <T>    The expected type of parameter
   * @return The parsed value, or null if it could not be resolved
   */
  public static <T> T parseSingle(Class<T> jClass, Object input, Object value) {
    if (value == null) {
      return null;
    }

    // If jsonpath or string with an embedded jsonpath.
    if (value instanceof String valueString) {
      if (valueString.matches(JSON_PATH_PATTERN.pattern())) {
        return readSingle(jClass, input, valueString);
      }

      Matcher matcher = EMBEDDED_JSON_PATH_PATTERN.matcher(valueString);
      String newValue = matcher.replaceAll(matchResult -> Optional
          .ofNullable(readSingle(Object.class, input, matchResult.group(1))).map(String::valueOf).orElse(""));
      if (jClass.isInstance(newValue)) {
        return jClass.cast(newValue);
      }

      // Other target types go through Jackson conversion of the substituted string, for example to
      // Integer.
      return OBJECT_MAPPER.convertValue(newValue, jClass);
    }

    // Else literal value
    if (jClass.isInstance(value)) {
      // A literal of any other type yields null and is not converted.
      return jClass.cast(value);
    }

    return null;
  }

  public static <T> T readSingle(Class<T> jClass, Object input, String path) {
    Object value = read(input, path);
    // A list result gives its first element, cast directly without Jackson conversion, and an
    // empty list gives null.
    if (value instanceof List<?> list) {
      if (list.size() == 0) {
        return null;
      }

      return jClass.cast(list.get(0));
    }

    if (jClass.isInstance(value)) {
      return jClass.cast(value);
    }

    // Handle List types
    List<T> list = OBJECT_MAPPER.convertValue(value,
        OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, jClass));
    // Return null if no collection found.
    if (list == null) {
      return null;
    }
    // Return null if no elements in collection
    if (list.size() == 0) {
      return null;
    }
    // Log a warning for non-unique lists.
    if (list.size() > 1) {
      log.warn("Non-unique value for list at path '{}'", path);
    }
    return list.get(0);
  }

  /**
   * A value already of jClass is wrapped in a single-element list; anything else is converted as a
   * list, and a null read gives null.
   */
  public static <T> List<T> readMany(Class<T> jClass, Object input, String path) {
    Object value = read(input, path);
    if (jClass.isInstance(value)) {
      return List.of(jClass.cast(value));
    }

    // Else list
    return OBJECT_MAPPER.convertValue(value,
        OBJECT_MAPPER.getTypeFactory().constructCollectionType(List.class, jClass));
  }

  public static AdaptiveMetadata convertAdaptiveMetadata(AdaptiveMetadata spec, Object input) {
    if (spec == null) {
      return null;
    }

    // Each metadata entry is a jsonpath, replaced by every string it matches.
    return spec.replaceAll(value -> readMany(String.class, input, value));
  }

  public static AdaptiveStringMap convertAdaptiveMap(AdaptiveStringMap spec, Object input) {
    if (spec == null) {
      return null;
    }

    return spec.replaceAll(value -> readMany(String.class, input, value));
  }

  public static <T> List<T> convertComponents(AdaptiveList<? extends ComponentsSpec<T>> list, Object input) {
    if (list == null) {
      return null;
    }

    // Specs that return null are skipped, and the remaining results are concatenated in spec
    // order.
    return list.getValues().stream()
        .map(spec -> spec.getComponents(input))
        .filter(Objects::nonNull)
        .flatMap(Collection::stream)
        .collect(Collectors.toList());
  }

  public static <T> T convertComponent(ComponentSpec<T> spec, Object input) {
    if (spec == null) {
      return null;
    }

    return spec.getComponent(input);
  }

  /**
   * Every non-static, accessible, no-argument method declared on the runtime class is actually
   * invoked. The value is empty only when each returns null or throws. An empty collection still
   * counts as a value.
   */
  public static boolean isEmpty(Object value) {
    List<Object> nonTrivial = Arrays.stream(value.getClass().getDeclaredMethods())
        .filter(method -> !Modifier.isStatic(method.getModifiers()))
        .filter(method -> method.canAccess(value))
        .filter(method -> method.getParameterCount() == 0)
        .filter(method -> !method.getReturnType().equals(Void.class))
        .map(method -> {
          try {
            return method.invoke(value);
          } catch (Exception e) {
            return null;
          }
        })
        .filter(Objects::nonNull)
        .toList();

    return nonTrivial.isEmpty();
  }
}
