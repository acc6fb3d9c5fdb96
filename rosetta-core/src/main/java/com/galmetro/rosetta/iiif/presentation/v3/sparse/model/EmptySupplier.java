/*
 * Gives sparse models a default emptiness test handled by ComponentSpecHelper, and @JsonIgnore
 * keeps that test out of serialised JSON.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.transform.ComponentSpecHelper;

public interface EmptySupplier {
	@JsonIgnore
	default boolean isEmpty() {
		return ComponentSpecHelper.isEmpty(this);
	}
}
