/*
 * A language identified by its code string, which Jackson writes as its JSON value.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Arrays;

public interface Language {
	public static final Language NONE = () -> "none";
	
	@JsonValue
	public String getBCP47Code();
	
	public static Language forCode(String code) {
		// Special case for catch all
		if (code.equals("none")) return NONE;
		// Exact, case-sensitive match against BCP47 constants; any other code, e.g. "en-us",
		// yields NONE.
		return Arrays.stream(BCP47.values())
			.map(Language.class::cast)
			.filter (l -> l.getBCP47Code().equals(code))
			.findFirst()
			.orElse(NONE);
	}
}
