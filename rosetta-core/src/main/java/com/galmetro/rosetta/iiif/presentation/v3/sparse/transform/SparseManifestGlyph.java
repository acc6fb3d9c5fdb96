/*
 * Renders a sparse IIIF manifest from a record's metadata and stores it in the metadata's detail
 * map. A JSON spec file, parsed into SparseManifestSpec, is loaded when the glyph is built and
 * reloaded on a later transform once the file's modification time has moved on. Each transform
 * turns the metadata, or only its source when configured, into a plain JSON tree, lets the spec
 * build the manifest from it, converts that to a Map and writes it under a dotted path. The nested
 * Factory builds the glyph for the "iiif" type.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.iiif.presentation.v3.util.JsonPathUtility;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.property.PropertyConverter;
import com.galmetro.rosetta.transform.Glyph;
import com.galmetro.rosetta.transform.GlyphConfigEntry;
import com.galmetro.rosetta.transform.GlyphFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

public class SparseManifestGlyph implements Glyph {

  private static final Logger log = LoggerFactory.getLogger(SparseManifestGlyph.class);

  private final GlyphConfigEntry glyphConfig;
  private final SparseManifestGlyphConfig sparseConfig;

  private final File specFile;
  private final ObjectMapper objectMapper = new ObjectMapper()
           .configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

  private SparseManifestSpec spec;
  private Long lastModified;

  public SparseManifestGlyph(final GlyphConfigEntry glyphConfig, final SparseManifestGlyphConfig sparseConfig) {
    this.glyphConfig = glyphConfig;
    this.sparseConfig = sparseConfig;
    
    if (this.sparseConfig.getPath() == null) {
      throw new RosettaException("Path must not be null");
    }
    
    this.specFile = new File(this.sparseConfig.getSpec());
    
    if (!this.specFile.exists()) throw new RosettaException("Spec file does not exist");
    if (!this.specFile.isFile()) throw new RosettaException("Spec file is not file");
    
    // refreshSpec only logs load failures, so a null spec here is the sign that the file could not
    // be parsed.
    refreshSpec();
    if (spec == null) throw new RosettaException("Spec file could not be read");
  }
  
  private void refreshSpec() {
    // Example: stored time 1000 and file time 2000 triggers a parse; equal times keep the cached
    // spec.
    if (spec == null || lastModified == null || specFile.lastModified() > lastModified) {
      try {
        spec = objectMapper.readValue(specFile, SparseManifestSpec.class);
        lastModified = specFile.lastModified();
      } catch (Exception e) {
        // The old spec and timestamp are kept, so a bad edit leaves the last good spec in use and
        // the parse is retried on every later call.
        log.error("Could not load manifest spec", e);
      }
    }
  }
  
  @Override
  public Metadata transform(final Metadata m) {
    
    refreshSpec();
    
    final boolean useSource =  this.sparseConfig.isUseSource();
    final String path = this.sparseConfig.getPath();
    
    // Both branches pass through Jackson conversion, so the spec sees Maps, Lists and scalars
    // instead of domain objects.
    final Object input = JsonPathUtility.prepareInput(useSource ? m.getSource() : m);
    Map sparseManifest = JsonPathUtility.processOutput(Map.class, spec.getComponent(input));
    
    if (m.getDetail() == null) {
      m.setDetail(new HashMap<>());
    }
    
    put(m.getDetail(), path, sparseManifest);
    
    return m;
  }
  
  // Dotted paths are stored as nested maps, one level per segment.
  @SuppressWarnings({"unchecked", "rawtypes"})
  static void put(final Map<Object, Object> map, String path, Object value) {
    String[] tokens = path.split("\\.");
    
    // split drops trailing empty tokens, so "a." also lands here and is stored under the key "a.".
    if (tokens.length ==1) {
      map.put(path, value);
      return;
    }
    
    final String key = tokens[0];
    // Example: "a.b.c" gives key "a" and rest "b.c", ending as {a={b={c=value}}}.
    path = String.join(".", Arrays.stream(tokens).toList().subList(1, tokens.length));
    
    // A map already under the key is written into, so its other entries stay.
    final Map<Object, Object> child = map.get(key) instanceof Map existing ? existing : new HashMap();
    // A non-map value under the key is replaced by the new empty map.
    map.put(key, child);
    put(child, path, value);
  }
  
  @Override
  public GlyphConfigEntry config() {
    return this.glyphConfig;
  }

  @Component
  public static class Factory implements GlyphFactory<SparseManifestGlyph> {

    
    private final PropertyConverter propertyConverter;
    public Factory(PropertyConverter propertyConverter) {
      this.propertyConverter = propertyConverter;
    }

    @Override
    public SparseManifestGlyph create(GlyphConfigEntry glyphConfigEntry) {
      return new SparseManifestGlyph(glyphConfigEntry,
          propertyConverter.convertProperties(SparseManifestGlyphConfig.class, glyphConfigEntry.getProperties()));
    }

    @Override
    public boolean buildsType(String type) {
      // The type match ignores letter case.
      return "iiif".equalsIgnoreCase(type);
    }
  }
}
