/*
 * Builds an image from configured values, each of which may be a jsonpath into the input or a
 * literal, together with the inherited label, summary and metadata specs. The id must resolve, and
 * an image that ends up empty yields null.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.galmetro.rosetta.iiif.presentation.v3.sparse.model.SparseImage;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter(AccessLevel.PRIVATE)
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor
public class SparseImageSpec extends BaseResourceSpec<SparseImage> {

  private String id;
  private String format;
  /**
   * A literal number is used as is. A string is read as a path, or has its embedded {$...} path
   * replaced, and is then converted to Integer; for example, "{$.w}" with w equal to 640 gives
   * 640.
   */
  private Object height;
  private Object width;

  @Override
  public SparseImage getComponent(Object input) {
    // The builder requires an id, so an image whose id resolves to nothing is left out here.
    String id = ComponentSpecHelper.parseSingle(String.class, input, this.id);
    if (id == null) {
      return null;
    }

    // Check for emptiness
    SparseImage image = SparseImage.builder()
        .id(id)
        .label(ComponentSpecHelper.convertAdaptiveMap(getLabel(), input))
        .summary(ComponentSpecHelper.convertAdaptiveMap(getSummary(), input))
        .metadata(ComponentSpecHelper.convertAdaptiveMetadata(getMetadata(), input))
        .format(ComponentSpecHelper.parseSingle(String.class, input, format))
        .height(ComponentSpecHelper.parseSingle(Integer.class, input, height))
        .width(ComponentSpecHelper.parseSingle(Integer.class, input, width))
        .build();

    // An empty image yields null, so ComponentSpec.getComponents returns null instead of a
    // one-element list.
    if (image.isEmpty()) {
      return null;
    }

    return image;
  }

}
