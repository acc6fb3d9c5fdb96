/*
 * Minimal link holding only an id and summary title, used as the default when the JSON lacks a
 * baseType; unknown JSON fields are ignored.
 */
package com.galmetro.rosetta.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleReferenceLink<T extends Metadata> implements ReferenceLink<T> {

	private String id;
	private String summaryTitle;
	
	/**
	 * Always returns null, because this link carries no metadata payload.
	 */
	@Override
	public T getMetadata() { return null; }

	@Override
	public String getId() { return id; }

	@Override
	public String getSummaryTitle() { return summaryTitle; }

}
