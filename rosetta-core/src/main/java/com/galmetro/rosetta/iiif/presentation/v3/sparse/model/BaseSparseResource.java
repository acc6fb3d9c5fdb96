/*
 * Holds the label, summary, metadata and thumbnail fields that every sparse IIIF model shares,
 * read through fluent getters such as label() and written to JSON under the same names. Subclass
 * builders pass these values up through the all-args constructor. Each subclass's buildResource
 * then turns them into a full resource.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Getter
@Accessors(fluent = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(Include.NON_EMPTY)
public abstract class BaseSparseResource<T extends Resource> implements SparseResource<T>, EmptySupplier {

	private @JsonProperty("label") AdaptiveStringMap label;
	private @JsonProperty("summary") AdaptiveStringMap summary;
	private @JsonProperty("metadata") AdaptiveMetadata metadata;
	private @JsonProperty("thumbnail") List<SparseImage> thumbnail;
	
	@Override
	public boolean isEmpty() {
		// Only label, summary and metadata are checked, so a resource that carries nothing but
		// thumbnails still counts as empty.
		return (
				(this.label == null) &&
				(this.summary == null) &&
				(this.metadata == null)
			);
	}
}
