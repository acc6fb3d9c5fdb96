/*
 * Builds a canvas by resolving the inherited label, summary, metadata and thumbnail specs, plus an
 * optional artifact spec, against the same input. If nothing resolves, the result is null, so the
 * list wrapper drops the canvas.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseCanvas;
import com.galmetro.rosetta.metadata.MediaArtifact;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class SparseCanvasSpec extends BaseResourceSpec<SparseCanvas> {

  private ComponentSpec<MediaArtifact> artifact;

  @Override
  public SparseCanvas getComponent(Object input) {
    // Check for emptiness
    SparseCanvas canvas = SparseCanvas.builder()
        .label(ComponentSpecHelper.convertAdaptiveMap(getLabel(), input))
        .summary(ComponentSpecHelper.convertAdaptiveMap(getSummary(), input))
        .metadata(ComponentSpecHelper.convertAdaptiveMetadata(getMetadata(), input))
        .thumbnail(ComponentSpecHelper.convertComponents(getThumbnail(), input))
        .artifact(ComponentSpecHelper.convertComponent(artifact, input))
        .build();

    // Returning null instead of an empty canvas lets a NON_NULL Fallback move on to its next
    // strategy and lets ForEach filter the canvas out.
    if (canvas.isEmpty()) {
      return null;
    }

    return canvas;
  }

}
