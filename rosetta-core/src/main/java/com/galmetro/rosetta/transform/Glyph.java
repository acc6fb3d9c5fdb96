/*
 * Step that transforms metadata. Under Spring's @Validated, its input and result are validated. By
 * default it accepts all metadata and is required.
 */
package com.galmetro.rosetta.transform;

import com.galmetro.rosetta.Named;
import com.galmetro.rosetta.Priority;
import com.galmetro.rosetta.metadata.Metadata;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;

@Validated
public interface Glyph extends Named, Priority {
  
  @Valid
  Metadata transform(@Valid Metadata metadata);
  
  default boolean canTransform(final Metadata metadata) {
    return true; // Assume able to handle all metadata.
  }
  
  default boolean required() {
    return true; // Assume required.
  }
  
  GlyphConfigEntry config();
}
