/*
 * Exposes an object's Type, which Jackson writes as a plain string.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

public interface Typed {
  public Type getType();
}
