/*
 * Contract for turning an untyped properties object into an instance of the requested class.
 */
package com.galmetro.rosetta.property;

public interface PropertyConverter {
	public <T> T convertProperties(final Class<T> type, final Object properties);
}
