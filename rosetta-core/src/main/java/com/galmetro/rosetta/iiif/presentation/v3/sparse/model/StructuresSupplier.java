/*
 * Supplies a list of structures and looks them up by index, returning null when the list is
 * missing or too short.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import java.util.List;
import java.util.Optional;

public interface StructuresSupplier<T extends SparseResource<?>> {	
	List<T> structures();
	
	@SuppressWarnings("unchecked")
	default <U extends T> U getStructure(int i) {
		return Optional.ofNullable(structures())
				.filter(structures -> structures.size() > i)
				.map(structures -> (U) structures.get(i))
				.orElse(null);
	}
	
}
