/*
 * Binds one resource's id, config and id factory, plus a default language resolved from config, so
 * sparse builders can convert fields without passing that context each time. Most conversions
 * delegate to SparseResourceHelper with these bound values. mapper(id) gives a new mapper for
 * another id with the same config and factory.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.ImageResource;
import com.galmetro.rosetta.iiif.presentation.v3.model.LabelledValue;
import com.galmetro.rosetta.iiif.presentation.v3.model.Language;
import com.galmetro.rosetta.iiif.presentation.v3.model.LanguageMap;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.util.List;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
public class SparseResourceMapper {
	
	/**
	 * The parent id for every child id that toResources derives, and the id passed unchanged to
	 * thumbnail images.
	 */
	private final String id;
	private final IIIFPresentationConfig config;
	private final ResourceIdFactory idFactory;
	@Getter
	private final Language defaultLanguage;
	
	public SparseResourceMapper(String id, IIIFPresentationConfig config, ResourceIdFactory idFactory) {
		this.id = id;
		this.config = config;
		this.idFactory = idFactory;
		// Resolved once, when the mapper is constructed; later changes to config do not affect
		// this mapper.
		this.defaultLanguage = Language.forCode(config.getDefaultLanguage());
	}
	
	public LanguageMap toLanguageMap(AdaptiveStringMap map) {
		return SparseResourceHelper.toLanguageMap(map, defaultLanguage);
	}
	
	public List<LabelledValue> toMetadata(AdaptiveMetadata metadata) {
		return SparseResourceHelper.toMetadata(metadata, defaultLanguage);
	}
	
	public <T extends Resource, U extends SparseResource<? extends T>> List<T> toResources(List<U> resources, String key) {
		return SparseResourceHelper.toResources(resources, id, key, config, idFactory);
	}
	
	/**
	 * The key "items" becomes part of each child id; itemId(i) returns the same id that this
	 * method assigns to index i.
	 */
	public <T extends Resource, U extends SparseResource<? extends T>> List<T> toItems(List<U> resources) {
		return toResources(resources, "items");
	}
	
	/**
	 * Unlike toItems, this requires the element type to build exactly T.
	 */
	public <T extends Resource, U extends SparseResource<T>> List<T> toStructures(List<U> resources) {
		return toResources(resources, "structures");
	}
	
	public String itemId(int i) {
		return idFactory.getResourceId(id, "items", i);
	}
	
	public SparseResourceMapper mapper(String id) {
		return new SparseResourceMapper(id, config, idFactory);
	}
	
	/**
	 * Returns null for a missing or empty image. Otherwise the image is built with this mapper's
	 * own id rather than an indexed child id.
	 */
	public ImageResource toImageResource(SparseImage image) {
		if (image == null || image.isEmpty()) return null;
		
		return image.buildResource(id, config, idFactory);
	}

	/**
	 * A null or empty list gives null, not an empty list. Empty images stay in the result as null
	 * elements, because map keeps them and Stream.toList allows nulls.
	 */
	public List<ImageResource> toImageResources(List<SparseImage> images) {
		if (images == null || images.isEmpty()) return null;
		
		return images.stream().map(this::toImageResource).toList();
	}
	
}
