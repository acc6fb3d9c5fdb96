/*
 * Unchecked exception that can turn itself into a RosettaError for responses.
 */
package com.galmetro.rosetta.error;

import java.util.Optional;

public class RosettaException extends RuntimeException {

	public RosettaException(String message) {
		super(message);
	}

	public RosettaException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The cause is given by its message only.
	 */
	public RosettaError toRosettaError() {
		// getSimpleName gives the runtime subclass, so a NotFoundException with no cause reports
		// type NotFoundException and a null cause.
		return RosettaError.builder()
			.type(getClass().getSimpleName())
			.message(getMessage())
			.cause(Optional.ofNullable(getCause()).map(Throwable::getMessage).orElse(null))
			.build();
	}
}
