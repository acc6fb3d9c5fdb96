/*
 * An id-only resource whose type is always the annotation-collection resource type.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import lombok.NonNull;

public class AnnotationCollection extends Resource {
	
	public AnnotationCollection (@NonNull String id) {
		super (id); 
	}
	
	@Override
	public @NonNull Type getType() {
		return ResourceType.ANNOTATION_COLLECTION;
	}
}
