/*
 * Spec for a whole sparse manifest, read by the glyph from its JSON spec file. getComponent
 * evaluates each part against the same prepared input through ComponentSpecHelper. The label,
 * summary, metadata and thumbnail parts come from BaseResourceSpec, and the canvases and ranges
 * come from the items and structures specs here.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseCanvas;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseManifest;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseRange;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveList;

public class SparseManifestSpec extends BaseResourceSpec<SparseManifest> {
  private AdaptiveList<ComponentsSpec<SparseCanvas>> items;
  private AdaptiveList<ComponentsSpec<SparseRange>> structures;
  
  @Override
  public SparseManifest getComponent(final Object input) {
    
    SparseManifest manifest = SparseManifest.builder()
            .label(ComponentSpecHelper.convertAdaptiveMap(getLabel(), input))
            .summary(ComponentSpecHelper.convertAdaptiveMap(getSummary(), input))
            .metadata(ComponentSpecHelper.convertAdaptiveMetadata(getMetadata(), input))
            .thumbnail(ComponentSpecHelper.convertComponents(getThumbnail(), input))
            .items(ComponentSpecHelper.convertComponents(items, input))
            .structures(ComponentSpecHelper.convertComponents(structures, input))
            
            .build();
    
    // An empty manifest becomes null, so input that yields nothing gives no manifest.
    if (manifest.isEmpty()) return null;
    return manifest;
  }
  
  /**
   * With private setters, this leaves items and structures to be filled reflectively, as when the
   * glyph reads the spec file through Jackson.
   */
  private SparseManifestSpec() {}
  
  public SparseManifestSpec(final AdaptiveList<ComponentsSpec<SparseCanvas>> items,
      final AdaptiveList<ComponentsSpec<SparseRange>> structures) {
    this.items = items;
    this.structures = structures;
  }
  
  public AdaptiveList<ComponentsSpec<SparseCanvas>> getItems() {
    return items;
  }
  
  public AdaptiveList<ComponentsSpec<SparseRange>> getStructures() {
    return structures;
  }
  
  private void setItems(final AdaptiveList<ComponentsSpec<SparseCanvas>> items) {
    this.items = items;
  }
  
  private void setStructures(final AdaptiveList<ComponentsSpec<SparseRange>> structures) {
    this.structures = structures;
  }
}
