/*
 * Implemented by resources exposing their child items as a list of T.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

public interface ItemsProvider<T extends Resource> {
	public List<T> getItems();
}
