/*
 * A record wrapping a Language-to-strings map as a LanguageMap; lookups delegate straight to that
 * map.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.Map;

public record DefaultLanguageMap (
		@JsonIgnore 
		Map<Language, List<String>> map) implements LanguageMap {
	
	@Override
	public Map<Language, List<String>> getMap () {
		return this.map;
	}
	
	@Override
	public List<String> get(Language key) {
		return this.map.get(key);
	}
		
	/**
	 * Redeclared only to carry JsonIgnore on the record accessor.
	 */
	@JsonIgnore
	public Map<Language, List<String>> map() {
		return this.map;
	}
    
}
