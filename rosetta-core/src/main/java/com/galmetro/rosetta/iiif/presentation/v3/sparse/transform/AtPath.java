/*
 * Selects components by reading a jsonpath from the input and flattening what it matches into a
 * list; a null input or path gives null rather than an empty list.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Spec to select components from an object at a jsonpath.
 *
 * @param <T> Component type
 */
@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class AtPath<T> implements ComponentsSpec<T> {

  private String path;

  @Override
  public List<T> getComponents(Object input) {
    if (input == null || path == null) {
      return null;
    }

    // If the read fails, the helper logs it and returns null, which becomes an empty list here.
    // The path is expected to resolve to a list; for example "$.items[*]" yields one component per
    // matched element.
    return Optional.ofNullable((List<T>) ComponentSpecHelper.read(input, path)).stream()
        .flatMap(Collection::stream).toList();
  }

}
