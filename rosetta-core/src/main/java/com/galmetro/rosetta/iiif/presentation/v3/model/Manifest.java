/*
 * Top-level presentation resource, made only through its private Lombok builder, holding canvases
 * as items and ranges as structures. The builder's singular metadata and thumbnail methods add one
 * entry at a time and ignore a null collection passed whole.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Singular;

/**
 * The top resource: canvases in order, and ranges over them as structures.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public class Manifest extends Resource implements ItemsProvider<Canvas> {

	private final List<Canvas> items;
	private final List<Range> structures;

	@Builder
	private Manifest(@NonNull String id,
			LanguageMap label,
			LanguageMap summary,
			@Singular(value = "metadata", ignoreNullCollections = true) List<LabelledValue> metadata,
			@Singular(value = "thumbnail", ignoreNullCollections = true) List<Resource> thumbnail,
			List<Canvas> items,
			List<Range> structures) {
		super(id, label, summary, metadata);
		// Thumbnails are set on Resource after the super call, since the super constructor takes
		// no thumbnails.
		setThumbnail(thumbnail);
		this.items = items;
		this.structures = structures;
	}

	@Override
	public @NonNull Type getType() {
		// Fixed type; the builder has no type parameter.
		return ResourceType.MANIFEST;
	}
}
