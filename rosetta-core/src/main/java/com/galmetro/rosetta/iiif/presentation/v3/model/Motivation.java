package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * Why an annotation is attached to its target; IIIFMotivation holds the values.
 */
public interface Motivation {
	public String getMotivation();
}
