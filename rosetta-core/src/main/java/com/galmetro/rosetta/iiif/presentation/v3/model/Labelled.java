/*
 * Resources with a label, which Jackson writes under the "label" key.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface Labelled {
	
	@JsonProperty(value = "label")
	public LanguageMap getLabel();
	
}
