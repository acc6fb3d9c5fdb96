package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * Implemented by {@link Resource}'s that have a size: a height, a width and a duration.
 */
public interface Sized {
  /**
   * Boxed types, so a missing dimension can be null instead of zero.
   */
  public Integer getHeight();
  public Integer getWidth();
  public Double getDuration();
}
