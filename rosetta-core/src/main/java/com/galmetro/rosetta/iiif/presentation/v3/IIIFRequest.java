/*
 * Read-only lookup request, built through its builder, that pairs a request type with a value.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
@AllArgsConstructor(access =  AccessLevel.PRIVATE)
class IIIFRequest {

    private RequestType type;
    private String value;

    enum RequestType {
        MANIFEST_KEY,
        ID
    }
}
