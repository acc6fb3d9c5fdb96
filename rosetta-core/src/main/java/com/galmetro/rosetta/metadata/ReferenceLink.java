/*
 * Polymorphic link to metadata that exposes an id and a summary title; Jackson picks the concrete
 * class from the existing baseType property.
 */
package com.galmetro.rosetta.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A baseType of "object" or "media" yields a link that carries its full metadata; a missing
 * baseType falls back to SimpleReferenceLink.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, 
    include = JsonTypeInfo.As.EXISTING_PROPERTY, 
    property = "baseType",
    defaultImpl = SimpleReferenceLink.class
)

@JsonSubTypes({
  @JsonSubTypes.Type(value = MetadataReferenceLink.class, name = "object"),
  @JsonSubTypes.Type(value = MediaReferenceLink.class, name = "media"),
})
@JsonIgnoreProperties(ignoreUnknown = true)
public interface ReferenceLink<T extends Metadata> {

	public String getId();
	public String getSummaryTitle();
	
	// Kept out of JSON because the subtypes return themselves here, which would otherwise
	// serialize the same object again.
	@JsonIgnore
	public T getMetadata();
	
}
