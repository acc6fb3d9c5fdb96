package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.Date;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Singular;

/**
 * Equality covers height, width, duration and items on top of the fields compared by Resource.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
public class Canvas extends Resource implements Sized, ItemsProvider<AnnotationPage> {
	
	// Sized
	private final Integer height;
	private final Integer width;
	
	// Duration
	// A duration allows a client to understand how long a presentation of a Canvas should take. 
	// This is often used with Canvases that have time-based media content, but can also be used 
	// to provide information for images that have not been digitized from materials that were originally 
	// time-based or are part of a time-based sequence.
	// It is measured in seconds
	private final Double duration;
	
	private final List<AnnotationPage> items;
	
	/**
	 * Null behavior, metadata, provider or thumbnail lists are ignored by the builder, but a null
	 * items list throws. The other lists are stored exactly as passed.
	 */
	@Builder
	private Canvas(@NonNull String id,
			List<Language> language,
			String profile,
			ViewingDirection viewingDirection,
			@Singular(value = "behavior", ignoreNullCollections = true) List<Behaviour> behavior,
			LanguageMap label,
			@Singular(value = "metadata", ignoreNullCollections = true) List<LabelledValue> metadata,
			LanguageMap summary,
			LabelledValue requiredStatement,
			String rights,
			@Singular(value = "provider", ignoreNullCollections = true) List<Agent> provider,
			@Singular(value = "thumbnail", ignoreNullCollections = true) List<Resource> thumbnail,
			Date navDate,
			Canvas placeholderCanvas,
			Canvas accompanyingCanvas,
			List<ContentResource> homepage,
			List<ContentResource> rendering,
			List<Resource> service,
			List<Resource> services,
			List<ContentResource> seeAlso,
			List<Resource> partOf,
			Resource start,
			AnnotationCollection supplementary,
			@Singular(value="item", ignoreNullCollections = false) @NotEmpty List<AnnotationPage> items,
			List<AnnotationPage> annotations,
			Integer height,
			Integer width,
			Double duration) {
		// The arguments are positional and must follow the order of Resource's constructor.
		// Several neighbours share a type, such as label/summary and service/services, so a swap
		// still compiles.
		super (
				id,
				language,
				profile,
				viewingDirection,
				behavior,
				label,
				metadata,
				summary,
				requiredStatement,
				rights,
				provider,
				thumbnail,
				navDate,
				placeholderCanvas,
				accompanyingCanvas,
				homepage,
				rendering,
				service,
				services,
				seeAlso,
				partOf,
				start,
				supplementary,
				annotations);
		// Height and width are nullable and are not checked against each other here.
		this.height = height;
		this.width = width;
		this.duration = duration;
		this.items = items;
	}

	@Override
	public @NonNull Type getType() {
		return ResourceType.CANVAS;
	}

}
