/*
 * Factory that builds typed glyphs from glyph config entries.
 */
package com.galmetro.rosetta.transform;

import com.galmetro.rosetta.TypedEntityFactory;

public interface GlyphFactory<GlyphType extends Glyph> extends TypedEntityFactory<GlyphType, GlyphConfigEntry> {
}
