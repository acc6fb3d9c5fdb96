/*
 * Holds the glyph's settings: whether to read the metadata's source, the dotted detail path to
 * write to, and the spec file location; its setters and constructor are private.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

public class SparseManifestGlyphConfig {
  private boolean useSource;
  private String path;
  private String spec;
  
  public boolean isUseSource() {
    return useSource;
  }
  public String getPath() {
    return path;
  }
  public String getSpec() {
    return spec;
  }
  
  private void setUseSource(final boolean useSource) {
    this.useSource = useSource;
  }
  private void setPath(final String path) {
    this.path = path;
  }
  private void setSpec(final String spec) {
    this.spec = spec;
  }
  
  private SparseManifestGlyphConfig() {
    
  }
}
