/*
 * An image content resource built through a Lombok builder that requires an id and always reports
 * the image resource type.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import lombok.Builder;
import lombok.NonNull;
import lombok.Singular;

public class ImageResource extends ContentResource {

	@Builder
	private ImageResource (
			@NonNull String id,
			LanguageMap label,
			LanguageMap summary,
			@Singular(value = "metadata", ignoreNullCollections = true) List<LabelledValue> metadata,
			String format,
			Integer height,
			Integer width) {
		// The last superclass argument is fixed to null here.
		super(id, label, summary, metadata, format, height, width, null);
	}

	@Override
	public @NonNull Type getType() {
		return ResourceType.IMAGE;
	}

}
