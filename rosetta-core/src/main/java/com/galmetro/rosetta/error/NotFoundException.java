/*
 * Adds no behaviour to RosettaException; toRosettaError reports its own class name as the type.
 */
package com.galmetro.rosetta.error;

public class NotFoundException extends RosettaException {

	public NotFoundException(String message) {
		super(message);
	}

	public NotFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
