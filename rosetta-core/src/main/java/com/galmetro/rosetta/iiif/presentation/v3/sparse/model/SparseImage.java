/*
 * Describes an image by id, format and pixel size plus the shared descriptive fields, and converts
 * it to an ImageResource. The builder requires a non-null id, but an instance read from JSON can
 * lack one, and in that case buildResource returns null.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.ImageResource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;

@NoArgsConstructor(access = AccessLevel.PRIVATE)
@Getter
@Setter(AccessLevel.PRIVATE)
@JsonInclude(Include.NON_EMPTY)
public class SparseImage extends BaseSparseResource<ImageResource> {
	
	@Override
	public ImageResource buildResource(final String id, final IIIFPresentationConfig config, final ResourceIdFactory idFactory) {
		// Callers must handle a null result here.
		if (this.id == null) {
			return null;
		}
		
		// The passed id only scopes the mapper for the descriptive fields, and the built resource
		// keeps this image's own id.
		final SparseResourceMapper mapper = new SparseResourceMapper(id, config, idFactory);
		
		return ImageResource.builder()
				.id(this.id)
				.label(mapper.toLanguageMap(this.label()))
				.summary(mapper.toLanguageMap(this.summary()))
				.metadata(mapper.toMetadata(this.metadata()))
				
				.format(this.format)
				.height(this.height)
				.width(this.width)
				.build();
	}
	
	/**
	 * Empty only when id, format, height and width are all null and label, summary and metadata
	 * are null too.
	 */
	@Override
	public boolean isEmpty() {
		return (
				(this.id == null) &&
				(this.format == null) &&
				(this.height == null) &&
				(this.width == null) &&
				super.isEmpty()
			);
	}
	
	private @JsonProperty("id") String id;
	private @JsonProperty("format") String format;
	private @JsonProperty("height") Integer height;
	private @JsonProperty("width") Integer width;

	@lombok.Builder
	private SparseImage(
			final AdaptiveStringMap label,
			final AdaptiveStringMap summary,
			final AdaptiveMetadata metadata,
			@lombok.Singular(value = "thumbnail", ignoreNullCollections = true) List<SparseImage> thumbnail,
			@NonNull String id,
			String format,
			Integer height,
			Integer width
	) {
		super(label, summary, metadata, thumbnail);
		this.id = id;
		this.format = format;
		this.height = height;
		this.width = width;
	}
}
