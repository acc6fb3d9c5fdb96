/*
 * Binds one converter's name, type and free-form properties; provider entries refer to the
 * converter by this name.
 */
package com.galmetro.rosetta.domain;

import com.galmetro.rosetta.TypedConfigEntry;

import java.util.Map;

import lombok.Data;

/**
 * One entry of rosetta.domain-converters.
 */
@Data
public class DomainConverterConfigEntry implements TypedConfigEntry {

    private String name;
    private String type;
    private Map<Object, Object> properties;
}
