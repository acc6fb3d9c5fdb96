/*
 * Holds JSON key names that SparseManifest uses for its items and structures properties.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

public class FieldKeys {
	public static final String ITEMS = "items";
	public static final String STRUCTURES = "structures";
}
