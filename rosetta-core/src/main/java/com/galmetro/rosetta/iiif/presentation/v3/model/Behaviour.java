package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * A value of the behavior property.
 */
public interface Behaviour {
}
