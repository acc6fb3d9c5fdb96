/*
 * Typed factory that builds domain converters from a domain converter config entry.
 */
package com.galmetro.rosetta.domain;

import com.galmetro.rosetta.TypedEntityFactory;

public interface DomainConverterFactory<DomainConverterType extends DomainConverter<?, ?>> extends TypedEntityFactory<DomainConverterType, DomainConverterConfigEntry> {
}
