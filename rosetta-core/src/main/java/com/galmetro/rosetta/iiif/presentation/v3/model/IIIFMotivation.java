/*
 * Motivation constants whose JSON value is the constant name lower-cased, e.g. PAINTING becomes
 * "painting".
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Locale;

public enum IIIFMotivation implements Motivation {
	PAINTING,
	SUPPLEMENTING;

	@Override
	@JsonValue
	public String getMotivation() {
		return this.toString().toLowerCase(Locale.ROOT);
	}
	
}
