/*
 * Static URI builders for IIIF ids using Spring's DefaultUriBuilderFactory: manifest id bases
 * under the API path, service ids expanded from a URI template, and external media ids joined from
 * a base and a location.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import static com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationAPIConstants.API_PATH;
import static com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationAPIConstants.RESOURCE_PATH;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.util.DefaultUriBuilderFactory;

public class IIIFPresentationHelper {

    private static final Logger log = LoggerFactory.getLogger(IIIFPresentationHelper.class);

    /**
     * Appends API_PATH and then the given path to baseUrl, expanding any template variables with
     * values; for buildIdBase this yields the base followed by /iiif/3/manifest.
     */
    private static String buildResourceId(String baseUrl, String path, Object... values) {
        return new DefaultUriBuilderFactory(baseUrl)
                .builder()
                .path(API_PATH)
                .path(path)
                .build(values)
                .toString();
    }

    public static String buildIdBase(String baseUrl) {
        return buildResourceId(baseUrl, RESOURCE_PATH);
    }

    // baseUrl is a URI template whose variable is filled with the location
    public static String buildIIIFServiceId(String baseUrl, String location) {
        return new DefaultUriBuilderFactory(baseUrl).builder().build(location).toString();
    }

    public static String buildExternalMediaId(String baseUrl, String location) {
        return new DefaultUriBuilderFactory(baseUrl)
                .builder()
                .path(!baseUrl.endsWith("/") && !location.startsWith("/") ? "/" : "")
                .path(location)
                .build()
                .toString();
    }
}
