/*
 * Describes a manifest as its canvases, ranges and the shared descriptive fields, and converts it
 * to a full IIIF Manifest. buildResource hands every part to one SparseResourceMapper scoped to
 * the manifest id, and that mapper converts the canvas and range lists too. Items and structures
 * are read and written under the FieldKeys names.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Accessors(fluent = true)
@JsonInclude(Include.NON_EMPTY)
public class SparseManifest extends BaseSparseResource<Manifest> implements ItemsSupplier<SparseCanvas>, StructuresSupplier<SparseRange> {
	
	@Override
	public boolean isEmpty() {
		// Null and empty lists count the same, so a manifest with items = [] and no label, summary
		// or metadata is empty.
		return (
				super.isEmpty() &&
				((this.items == null) || this.items.isEmpty()) &&
				((this.structures == null) || this.structures.isEmpty())
			);
	}
	
	@Override
	public SparseRange getStructure(final int i) {
		return this.structures.get(i);
	}
	
	@Override
	public Manifest buildResource(final String id, final IIIFPresentationConfig config, final ResourceIdFactory idFactory) {
		final SparseResourceMapper mapper = new SparseResourceMapper(id, config, idFactory);
		return Manifest.builder()
			.id(id) // Provided
			.label(mapper.toLanguageMap(this.label()))
			.summary(mapper.toLanguageMap(this.summary()))
			.thumbnail(mapper.toImageResources(this.thumbnail()))
			.metadata(mapper.toMetadata(this.metadata()))
			.items(mapper.toItems(this.items()))
			.structures(mapper.toStructures(this.structures))
		.build();
	}
	
	private @JsonProperty(FieldKeys.ITEMS) List<SparseCanvas> items;
	private @JsonProperty(FieldKeys.STRUCTURES) List<SparseRange> structures;

	/**
	 * Each list gets singular and plural builder methods, a null collection passed to the plural
	 * form is ignored, and a list with nothing added builds as empty rather than null.
	 */
	@lombok.Builder
	private SparseManifest(final AdaptiveStringMap label, final AdaptiveStringMap summary, final AdaptiveMetadata metadata, @lombok.Singular(value = "thumbnail", ignoreNullCollections = true) List<SparseImage> thumbnail, @lombok.Singular(ignoreNullCollections = true) List<SparseCanvas> items, @lombok.Singular(ignoreNullCollections = true) List<SparseRange> structures) {
		super(label, summary, metadata, thumbnail);
		this.items = items;
		this.structures = structures;
	}

}
