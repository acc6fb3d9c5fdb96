package com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

/**
 * Strings by language, read from "$.path", ["$.a", "$.b"], {"en": "$.a"} or {"en": ["$.a"]}. The
 * bare forms have no language of their own: they take the default language given when read.
 */
public class AdaptiveStringMap {

	/**
	 * Exactly one of the two is set: values for the bare forms, languages for the keyed ones.
	 */
	private final List<String> values;
	private final Map<String, List<String>> languages;

	private AdaptiveStringMap(final List<String> values, final Map<String, List<String>> languages) {
		this.values = values;
		this.languages = languages;
	}

	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public static AdaptiveStringMap of(final Object json) {
		if (json instanceof Map<?, ?> map) {
			Map<String, List<String>> languages = new LinkedHashMap<>();
			map.forEach((language, strings) -> languages.put(String.valueOf(language), toStrings(strings)));
			return new AdaptiveStringMap(null, languages);
		}

		return new AdaptiveStringMap(toStrings(json), null);
	}

	private static List<String> toStrings(final Object json) {
		if (json instanceof Collection<?> collection) {
			return collection.stream().filter(Objects::nonNull).map(String::valueOf).toList();
		}

		return Optional.ofNullable(json).map(String::valueOf).stream().toList();
	}

	/**
	 * Written back in the form it was read, a bare list or a map of lists.
	 */
	@JsonValue
	public Object toJson() {
		return (languages != null) ? languages : values;
	}

	public Map<String, List<String>> getStringMap(final String defaultLanguage) {
		return (languages != null) ? languages : Map.of(defaultLanguage, values);
	}

	/**
	 * Returns a new map with each string replaced by the strings f gives for it, none for null. A
	 * language left with no strings is dropped.
	 */
	public AdaptiveStringMap replaceAll(final Function<String, List<String>> f) {
		if (languages == null) {
			return new AdaptiveStringMap(replace(values, f), null);
		}

		Map<String, List<String>> replaced = new LinkedHashMap<>();
		languages.forEach((language, strings) -> {
			List<String> values = replace(strings, f);
			if (!values.isEmpty()) {
				replaced.put(language, values);
			}
		});
		return new AdaptiveStringMap(null, replaced);
	}

	private static List<String> replace(final List<String> strings, final Function<String, List<String>> f) {
		return strings.stream()
			.map(f)
			.filter(Objects::nonNull)
			.flatMap(Collection::stream)
			.filter(Objects::nonNull)
			.toList();
	}
}
