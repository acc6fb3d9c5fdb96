/*
 * Gives list-holding sparse models index access to their items that does not throw past the end of
 * the list.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import java.util.List;
import java.util.Optional;

public interface ItemsSupplier <T extends SparseResource<?>> {
	@SuppressWarnings("unchecked")
	default <U extends T> U getItem(final int i) {
		return (U) Optional.ofNullable(this.items())
			.filter(items -> (items.size() > i))
			.map(items -> items.get(i))
			.orElse(null);
	}
	
	List<T> items();
}
