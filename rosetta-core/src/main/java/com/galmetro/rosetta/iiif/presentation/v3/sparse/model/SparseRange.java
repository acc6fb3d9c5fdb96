/*
 * Holds a partly specified range, meaning an optional label, summary, metadata, thumbnails and
 * child items, and expands it into a full Range. buildResource creates one SparseResourceMapper
 * bound to the range's id. It converts every field through that mapper, so child items get ids
 * derived from this id under the "items" key. Empty fields are omitted when the object is
 * serialised.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.Range;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Singular;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SparseRange extends BaseSparseResource<Range> {
	
	/**
	 * Children may be any sparse type; Jackson chooses each element's class from its "type"
	 * property, as declared on SparseResource.
	 */
	@JsonProperty(value="items")
	private List<SparseResource<?>> items;
	
	/**
	 * The builder accepts single thumbnails or items as well as whole lists, and ignores a null
	 * collection instead of failing.
	 */
	@Builder
	private SparseRange(AdaptiveStringMap label, AdaptiveStringMap summary, AdaptiveMetadata metadata,
			@Singular(value = "thumbnail", ignoreNullCollections = true) List<SparseImage> thumbnail,
			@Singular(ignoreNullCollections = true) List<SparseResource<?>> items) {
		super(label, summary, metadata, thumbnail);
		this.items = items;
	}
	
	/**
	 * Counts as empty only when the inherited fields are empty and items is null or has no
	 * elements.
	 */
	public boolean isEmpty() {
		return super.isEmpty() &&
				(items == null || items.isEmpty());
	}

	@Override
	public Range buildResource(String id, IIIFPresentationConfig config, ResourceIdFactory idFactory) {

		// The mapper carries this range's id, so the child at index 2 gets
		// idFactory.getResourceId(id, "items", 2).
		SparseResourceMapper mapper = new SparseResourceMapper(id, config, idFactory);
		
		return Range.builder()
			.id(id)
			.label(mapper.toLanguageMap(label()))
			.summary(mapper.toLanguageMap(summary()))
			.thumbnail(mapper.toImageResources(thumbnail()))
			.metadata(mapper.toMetadata(metadata()))
			.items(mapper.toItems(items))
			.build();
		
	}
	
	public SparseRange() {}
	
	/**
	 * Sets only items and leaves the inherited fields unset.
	 */
	public SparseRange(final List<SparseResource<?>> items) {
		this.items = items;
	}
}
