package com.galmetro.rosetta.error;

/**
 * Thrown for an alias with no configured path when aliases are required.
 */
public class UnrecognizedAliasException extends RosettaException {

	public UnrecognizedAliasException(String alias) {
		super(String.format("Unrecognized alias '%s'", alias));
	}
}
