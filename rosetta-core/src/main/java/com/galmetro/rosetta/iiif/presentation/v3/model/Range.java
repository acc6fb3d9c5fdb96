/*
 * Range whose items are typed only as Resource, so canvases and nested ranges can mix; built
 * through a private Lombok builder like Manifest.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Singular;

/**
 * An ordered list or hierarchy of canvases and other ranges.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public class Range extends Resource implements ItemsProvider<Resource> {

	private final List<Resource> items;

	@Builder
	private Range(@NonNull String id,
			LanguageMap label,
			LanguageMap summary,
			@Singular(value = "metadata", ignoreNullCollections = true) List<LabelledValue> metadata,
			@Singular(value = "thumbnail", ignoreNullCollections = true) List<Resource> thumbnail,
			List<Resource> items) {
		super(id, label, summary, metadata);
		// Thumbnails are set after the super call, which takes none.
		setThumbnail(thumbnail);
		this.items = items;
	}

	@Override
	public @NonNull Type getType() {
		// Fixed type; the builder doesn't take one.
		return ResourceType.RANGE;
	}
}
