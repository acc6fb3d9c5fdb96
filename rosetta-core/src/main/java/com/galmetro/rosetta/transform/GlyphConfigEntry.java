/*
 * Binds one glyph's name, type and properties; unlike provider entries it has no priority or
 * enabled flag.
 */
package com.galmetro.rosetta.transform;

import com.galmetro.rosetta.TypedConfigEntry;

import java.util.Map;

import lombok.Data;

/**
 * One entry of rosetta.glyphs.
 */
@Data
public class GlyphConfigEntry implements TypedConfigEntry {

  private String name;
  private String type;
  private Map<Object, Object> properties;
}
