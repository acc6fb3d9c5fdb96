package com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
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
			.map(entry -> new Entry(entry.getKey(), entry.getValue().replaceAll(f)))
			.toList());
	}

	/**
	 * One entry; getKey is its label.
	 */
	public static class Entry {

		@JsonProperty
		private final AdaptiveStringMap label;
		private final AdaptiveStringMap value;

		@JsonCreator
		public Entry(@JsonProperty("label") final AdaptiveStringMap label, @JsonProperty("value") final AdaptiveStringMap value) {
			this.label = label;
			this.value = value;
		}

		@JsonIgnore
		public AdaptiveStringMap getKey() {
			return label;
		}

		public AdaptiveStringMap getValue() {
			return value;
		}
	}
}
