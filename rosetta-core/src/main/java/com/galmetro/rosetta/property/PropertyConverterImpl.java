/*
 * Spring component that turns a raw properties object into the requested type by delegating to the
 * inherited convertConfig.
 */
package com.galmetro.rosetta.property;

import com.galmetro.rosetta.AbstractConfigAwareEntity;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Reads properties with the snake_case rule of AbstractConfigAwareEntity.
 */
@Component
public class PropertyConverterImpl extends AbstractConfigAwareEntity implements PropertyConverter {

	@Override
	@SuppressWarnings("unchecked")
	public <T> T convertProperties(final Class<T> type, final Object properties) {
		// Unchecked cast: a non-Map argument throws ClassCastException here.
		return convertConfig((Map<Object, Object>) properties, type);
	}
}
