/*
 * Declares the shared contract for specs that turn arbitrary deserialised input into a list of
 * components. It also registers the concrete specs with Jackson, so the "type" property of a JSON
 * spec chooses which class is built.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

/**
 * A spec is an instruction to extract components from arbitrary deserialised input.
 *
 * @param <T> The type of component to return.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
    // Each name is the value expected in the "type" property; for example, "sort" builds a Sort
    // and "at_path" builds an AtPath.
    @JsonSubTypes.Type(name = "for_each_at_path", value = ForEachAtPath.class),
    @JsonSubTypes.Type(name = "manifest", value = SparseManifestSpec.class),
    @JsonSubTypes.Type(name = "canvas", value = SparseCanvasSpec.class),
    @JsonSubTypes.Type(name = "range", value = SparseRangeSpec.class),
    @JsonSubTypes.Type(name = "ciim7_artifact", value = CIIM7Artifact.class),
    @JsonSubTypes.Type(name = "for_each", value = ForEach.class),
    @JsonSubTypes.Type(name = "at_path", value = AtPath.class),
    @JsonSubTypes.Type(name = "sort", value = Sort.class),
    @JsonSubTypes.Type(name = "image", value = SparseImageSpec.class),
    @JsonSubTypes.Type(name = "fallback", value = Fallback.class),
})
public interface ComponentsSpec<T> {

  // The implementations here return null rather than an empty list when the input or required
  // configuration is null.
  List<T> getComponents(Object input);

}
