/*
 * Spec for one sparse range. It evaluates the inherited label, summary, metadata and thumbnail
 * specs, plus its own items specs, against the given input and builds a SparseRange from the
 * results.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseRange;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseResource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveList;

public class SparseRangeSpec extends BaseResourceSpec<SparseRange> {
  /**
   * Items may be any sparse resource type.
   */
  private AdaptiveList<ComponentsSpec<SparseResource<?>>> items;
  
  @Override
  public SparseRange getComponent(final Object input) {
    
    SparseRange range = SparseRange.builder()
      .label(ComponentSpecHelper.convertAdaptiveMap(getLabel(), input))
      .summary(ComponentSpecHelper.convertAdaptiveMap(getSummary(), input))
      .metadata(ComponentSpecHelper.convertAdaptiveMetadata(getMetadata(), input))
      .thumbnail(ComponentSpecHelper.convertComponents(getThumbnail(), input))
      .items(ComponentSpecHelper.convertComponents(items, input))
      .build();
    
    // Returns null instead of an empty range.
    if (range.isEmpty()) return null;
    return range;
  }
  
  private SparseRangeSpec() {}
  
  public SparseRangeSpec(final AdaptiveList<ComponentsSpec<SparseResource<?>>> items) {
    this.items = items;
  }
  
  public AdaptiveList<ComponentsSpec<SparseResource<?>>> getItems() {
    return items;
  }
  
  private void setItems(final AdaptiveList<ComponentsSpec<SparseResource<?>>> items) {
    this.items = items;
  }
}
