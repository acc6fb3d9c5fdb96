package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Map a spec over the components of another spec flattening the results.
 *
 * @param <T> Component type
 */
@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class ForEach<T> implements ComponentsSpec<T> {

  /**
   * Each component produced by values becomes the input to mapper.
   */
  private ComponentsSpec<?> values;
  private ComponentsSpec<T> mapper;

  @Override
  public List<T> getComponents(Object input) {
    if (input == null || values == null || mapper == null) {
      return null;
    }

    // A null from values gives an empty list, and output follows values order. If values yields
    // [a, b], mapper yields [x] for a and null for b, the result is [x].
    return Optional.ofNullable(values.getComponents(input))
        // Flatten off the outer collection spec.
        .stream().flatMap(Collection::stream)
        // Remove entries that are null
        .filter(Objects::nonNull)
        // Apply the mapping spec
        .map(mapper::getComponents)
        // Remove null components
        .filter(Objects::nonNull)
        // Flatten the components
        .flatMap(Collection::stream)
        // Remove null entries.
        .filter(Objects::nonNull)
        // Finalise results as list.
        .toList();
  }

}
