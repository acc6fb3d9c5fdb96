/*
 * Path segments appended to the base URL for IIIF v3 manifest ids.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

public class IIIFPresentationAPIConstants {
    public static final String API_PATH = "/iiif/3";
    public static final String RESOURCE_PATH = "/manifest";
}
