/*
 * Names a type; Jackson writes an instance as its getTypeName string.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

public interface Type {
  @JsonValue
  public String getTypeName();
}
