package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Strings by language, written as {"en": ["Title"]}.
 */
public interface LanguageMap {

	public Map<Language, List<String>> getMap();

	public List<String> get(Language key);

	/**
	 * Keys are written as their BCP47 codes.
	 */
	@JsonValue
	default Map<String, List<String>> toJson() {
		Map<String, List<String>> json = new LinkedHashMap<>();
		getMap().forEach((language, values) -> json.put(language.getBCP47Code(), values));
		return json;
	}
}
