/*
 * Unchecked exception whose message names the unresolvable path and the reason.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

public class IllegalPathException extends RuntimeException {

    public IllegalPathException(String path, String message) {
        super(String.format("Illegal path '%s': %s", path, message));
    }

}
