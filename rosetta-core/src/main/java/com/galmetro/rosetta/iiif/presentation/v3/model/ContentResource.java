/*
 * Base class for content resources: passes id, label, summary and metadata to Resource and keeps
 * the format and dimensions, any of which may be null.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * A resource holding content, such as an image, with its format and size.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public abstract class ContentResource extends Resource implements Sized {

	/**
	 * Equality covers these fields and Resource's fields, because callSuper is true.
	 */
	private final String format;
	private final Integer height;
	private final Integer width;
	private final Double duration;

	protected ContentResource(@NonNull String id,
			LanguageMap label,
			LanguageMap summary,
			List<LabelledValue> metadata,
			String format,
			Integer height,
			Integer width,
			Double duration) {
		super(id, label, summary, metadata);
		this.format = format;
		this.height = height;
		this.width = width;
		this.duration = duration;
	}
}
