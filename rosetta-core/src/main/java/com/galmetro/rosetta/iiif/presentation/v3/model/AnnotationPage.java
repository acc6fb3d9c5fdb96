/*
 * Models an annotation page: an identified Resource holding a list of annotations, built through a
 * Lombok builder.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Singular;

@Getter
@EqualsAndHashCode(callSuper = true)
public class AnnotationPage extends Resource implements ItemsProvider<Annotation> {
	
	private final List<Annotation> items;
	
	@Builder
	private AnnotationPage(@NonNull String id, @Singular(value="item", ignoreNullCollections = false) @NotEmpty List<Annotation> items ) {
		super (id); 
		this.items = items;
	}
	
	@Override
	public @NonNull Type getType() {
		return ResourceType.ANNOTATION_PAGE;
	}

}
