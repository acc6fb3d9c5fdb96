package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * A value of the viewingDirection property.
 */
public interface ViewingDirection {
}
