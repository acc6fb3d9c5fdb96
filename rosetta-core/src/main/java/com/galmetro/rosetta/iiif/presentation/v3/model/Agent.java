/*
 * Resource subclass for an agent that holds a logo list and always reports its type as AGENT.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

import java.util.List;

import lombok.Getter;
import lombok.NonNull;

public class Agent extends Resource {

    @Getter
    private final List<ContentResource> logo;

    public Agent(@NonNull String id, List<ContentResource> logo) {
        super(id);
        this.logo = logo;
    }

    @Override
    public @NonNull Type getType() {
        return ResourceType.AGENT;
    }

}
