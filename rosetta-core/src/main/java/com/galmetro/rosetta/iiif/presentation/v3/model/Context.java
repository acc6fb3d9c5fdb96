/*
 * Holds the one IIIF Presentation 3 context URL, which Jackson writes as a bare string through the
 * annotated getter.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import com.fasterxml.jackson.annotation.JsonValue;

public final class Context {
	private final String context;
	
	public final static Context INSTANCE = new Context("http://iiif.io/api/presentation/3/context.json");
	
	private Context(String context) {
		this.context = context;
	}
	
	@JsonValue
	public String getContext() {
		return context;
	}
}
