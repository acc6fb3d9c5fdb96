package com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;
import java.util.function.Function;

/**
 * Metadata entries, read from [{"label": ..., "value": ...}, ...] where each side is an
 * AdaptiveStringMap.
 */
public class AdaptiveMetadata {

	private final List<Entry> metadata;

	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public AdaptiveMetadata(final List<Entry> metadata) {
		this.metadata = metadata;
	}

	@JsonValue
	public List<Entry> getMetadata() {
		return metadata;
	}

	/**
	 * Labels are literal text, so only the values are replaced.
	 */
	public AdaptiveMetadata replaceAll(final Function<String, List<String>> f) {
		return new AdaptiveMetadata(metadata.stream()
			.map(entry -> new Entry(entry.label(), entry.value().replaceAll(f)))
			.toList());
	}

	public record Entry(AdaptiveStringMap label, AdaptiveStringMap value) {

		@JsonIgnore
		public AdaptiveStringMap getKey() {
			return label;
		}

		@JsonIgnore
		public AdaptiveStringMap getValue() {
			return value;
		}
	}
}
