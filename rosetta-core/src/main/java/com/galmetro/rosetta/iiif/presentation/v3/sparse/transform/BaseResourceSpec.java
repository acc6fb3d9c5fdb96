/*
 * Holds the label, summary, metadata and thumbnail specs shared by the resource specs. Each
 * subclass resolves these against the same input through ComponentSpecHelper when it builds its
 * resource.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.BaseSparseResource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseImage;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveList;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

/**
 * Abstract base spec containing all common properties of resources.
 *
 * @param <T> Component type
 */
@Getter
@Setter(AccessLevel.PRIVATE)
public abstract class BaseResourceSpec<T extends BaseSparseResource<?>> implements
    ComponentSpec<T> {

  private AdaptiveStringMap label;
  private AdaptiveStringMap summary;
  private AdaptiveMetadata metadata;
  /**
   * Each entry yields zero or more images. convertComponents drops entries that return null and
   * joins the rest into a single thumbnail list.
   */
  private AdaptiveList<ComponentsSpec<SparseImage>> thumbnail;

}
