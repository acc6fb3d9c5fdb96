/*
 * Builds a media artifact from a processed record. Each jsonpath template has the artifact name
 * filled in, and location, format, width and height are read from the result. The location is
 * required: without it no artifact is produced, so the single-value wrapper returns null too.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.metadata.MediaArtifact;

import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class CIIM7Artifact implements ComponentSpec<MediaArtifact> {

  private String name;
  private String location = "$.@processed.%s.location";
  private String format = "$.@processed.%s.format";
  private String width = "$.@processed.%s.measurements.dimensions[?(@.dimension == 'width')].value";
  private String height = "$.@processed.%s.measurements.dimensions[?(@.dimension == 'height')].value";

  @Override
  public MediaArtifact getComponent(Object input) {

    String location = ComponentSpecHelper.readSingle(String.class, input, String.format(this.location, name));
    if (location == null) {
      return null;
    }

    return MediaArtifact.builder()
        .name(name)
        .location(location)
        .format(readParameter(String.class, input, format, name))
        .width(readParameter(Integer.class, input, width, name))
        .height(readParameter(Integer.class, input, height, name))
        .build();
  }

  private static <T> T readParameter(Class<T> jClass, Object input, String format, String name) {
    // A null template leaves its field null. Once the name is filled in, the text is parsed either
    // as a path or as a literal with embedded paths.
    return Optional.ofNullable(formatPath(format, name))
        .map(path -> ComponentSpecHelper.parseSingle(jClass, input, path))
        .orElse(null);
  }

  private static String formatPath(String format, String name) {
    return Optional.ofNullable(format).map(f -> String.format(f, name)).orElse(null);
  }
}
