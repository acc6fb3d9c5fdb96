/*
 * Jackson wrapper that reads either a single value or an array into a list and writes the list
 * back as a plain array. The nested deserializer is contextual: Jackson calls createContextual
 * with the declared AdaptiveList<X> type, and the instance it returns reads elements as X.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;

import java.io.IOException;
import java.util.List;

/**
 * One value or a list of them, read from either T or [T, ...].
 */
@JsonDeserialize(using = AdaptiveList.Deserializer.class)
public class AdaptiveList<T> {

	private final List<T> values;

	public AdaptiveList(final List<T> values) {
		this.values = values;
	}

	/**
	 * Always written as the bare list, so a single value read as T is written back as [T].
	 */
	@JsonValue
	public List<T> getValues() {
		return values;
	}

	static class Deserializer extends JsonDeserializer<AdaptiveList<?>> implements ContextualDeserializer {

		private final JavaType valueType;

		/**
		 * Used through the annotation; createContextual replaces this instance's null value type
		 * before any reading.
		 */
		Deserializer() {
			this(null);
		}

		private Deserializer(final JavaType valueType) {
			this.valueType = valueType;
		}

		@Override
		public JsonDeserializer<?> createContextual(final DeserializationContext ctxt, final BeanProperty property) {
			// containedTypeOrUnknown(0) gives X, or an unknown type when the declaration is raw.
			return new Deserializer(ctxt.getContextualType().containedTypeOrUnknown(0));
		}

		@Override
		public AdaptiveList<?> deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
			if (p.isExpectedStartArrayToken()) {
				// Arrays are read as List<X> in one call.
				return new AdaptiveList<>(ctxt.readValue(p, ctxt.getTypeFactory().constructCollectionType(List.class, valueType)));
			}

			Object value = ctxt.readValue(p, valueType);
			return new AdaptiveList<>(List.of(value));
		}
	}
}
