/*
 * Builds slash-joined resource ids from a parent id and a key, and finds a resource by walking a
 * path from a root.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;

public interface ResourceIdFactory {

    String getResourceId(String parentId, String key);

    String getResourceId(String parentId, String key, int index);

    <T extends Resource> T getResourceAtPath(Resource rootResource, String path);

}
