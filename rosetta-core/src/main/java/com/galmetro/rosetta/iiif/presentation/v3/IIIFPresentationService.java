/*
 * Looks up an IIIF manifest by its manifest key.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;

public interface IIIFPresentationService {
    Manifest getManifestForKey(String manifestKey);
}
