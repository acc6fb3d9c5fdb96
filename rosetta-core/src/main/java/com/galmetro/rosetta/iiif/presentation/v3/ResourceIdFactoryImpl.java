/*
 * Joins id parts with single slashes and resolves slash-separated paths inside a resource tree.
 * Each part is trimmed of slashes at both ends before joining, so "/m1/" and "canvas" give
 * "m1/canvas". Path lookup walks from the root one token at a time, and any step that is unknown
 * or ends on a non-resource is reported as an IllegalPathException.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import com.galmetro.rosetta.iiif.presentation.v3.model.ItemsProvider;
import com.galmetro.rosetta.iiif.presentation.v3.model.Manifest;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;

import java.util.List;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
class ResourceIdFactoryImpl implements ResourceIdFactory {

    private static final Logger log = LoggerFactory.getLogger(ResourceIdFactoryImpl.class);

    /**
     * Captures the text between any leading and trailing slashes; a value with no non-slash
     * character, such as "" or "//", does not match and is rejected by trimSlashes.
     */
    private static final Pattern TRIM_SLASHES_PATTERN = Pattern.compile("^/*(.*[^/])/*$");
    private static final Pattern INTEGER_PATTERN = Pattern.compile("^\\d+$");

    @Override
    public String getResourceId(String parentId, String key) {
        return String.format("%s/%s", trimSlashes(parentId), trimSlashes(key));
    }

    @Override
    public String getResourceId(String parentId, String key, int index) {
        // The key and index are joined first, so ("m1", "canvas", 3) gives "m1/canvas/3".
        return getResourceId(parentId, getResourceId(key, String.valueOf(index)));
    }

    @Override
    public <T extends Resource> T getResourceAtPath(Resource rootResource, String path) {
        log.debug("Path received: {}", path);

        Object value = rootResource;
        // A null or blank path yields the root itself, still subject to the resource check below.
        if (path != null && !path.isBlank()) {
            // split drops trailing empty tokens, so "items/0/" works, but a leading or doubled
            // slash yields an empty token that fails as unrecognized.
            String[] tokens = path.split("/");

            // Numeric tokens index into the current list, named tokens step into a child collection
            for (String token : tokens) {
                // An index needs a List here and a position inside it. An over-long digit run
                // throws NumberFormatException, not IllegalPathException.
                if (token.matches(INTEGER_PATTERN.pattern())) {
                    var i = Integer.parseInt(token);
                    if (!(value instanceof List) || i >= ((List<?>) value).size()) throw new IllegalPathException(path, String.format("No item at '%s'", token));
                    @SuppressWarnings("unchecked") var list = (List<Resource>) value;
                    value = list.get(i);
                } else {
                    value = switch (token) {
                        // A child step on the wrong kind of resource yields null; a following
                        // index then fails the List check, or the final check rejects it.
                        case "items" -> value instanceof ItemsProvider<?> ? ((ItemsProvider<Resource>) value).getItems() : null;
                        case "structures" -> value instanceof Manifest ? ((Manifest) value).getStructures() : null;
                        default -> throw new IllegalPathException(path, String.format("Unrecognized token '%s'", token));
                    };
                }
            }
        }

        if (! (value instanceof Resource)) {
            throw new IllegalPathException(path, String.format("Object at path is not a resource: %s", value));
        }

        // Unchecked cast: if the caller's T does not match the found resource, the
        // ClassCastException surfaces in the caller.
        @SuppressWarnings("unchecked") T resource = (T) value;
        return resource;
    }

    private static String trimSlashes(String value) {
        var matcher = TRIM_SLASHES_PATTERN.matcher(value);
        if (! matcher.find()) {
            throw new IllegalArgumentException(String.format("Illegal format for value '%s'", value));
        }
        return matcher.group(1);
    }

}
