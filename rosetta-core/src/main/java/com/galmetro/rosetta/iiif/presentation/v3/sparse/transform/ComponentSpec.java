package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import java.util.List;

/**
 * A marker interface to indicate a spec which derives a single value.
 *
 * @param <T> Component type
 */
public interface ComponentSpec<T> extends ComponentsSpec<T> {

  T getComponent(Object input);

  /**
   * A single component is wrapped in a one-element list, and a null input or component gives null
   * rather than an empty list.
   */
  @Override
  default List<T> getComponents(Object input) {
    if (input == null) {
      return null;
    }

    T component = getComponent(input);
    if (component == null) {
      return null;
    }

    return List.of(component);
  }

}
