/*
 * The contract shared by sparse resources: each one expands itself into a full Resource when given
 * its id. Jackson reads the "type" property to pick the implementation, and falls back to
 * BaseSparseResource when it is missing or unknown.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME, 
    property = "type", 
    defaultImpl = BaseSparseResource.class)
@JsonSubTypes({ 
    // For example, {"type":"canvas"} is read as a SparseCanvas.
    @JsonSubTypes.Type(value = SparseManifest.class, name = "manifest"), 
    @JsonSubTypes.Type(value = SparseCanvas.class, name = "canvas"),
    @JsonSubTypes.Type(value = SparseRange.class, name = "range"),
    @JsonSubTypes.Type(value = SparseImage.class, name = "image")
})
public interface SparseResource<T extends Resource> {
	
	// The caller assigns the id; config and idFactory are passed down so nested children can
	// derive their own ids. SparseResourceHelper.toResources drops null results.
	T buildResource(String id, IIIFPresentationConfig config, ResourceIdFactory idFactory);
	
}
