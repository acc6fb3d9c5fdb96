/*
 * Base class that turns a raw property map into a typed config object through Jackson, using
 * either a mapper the subclass supplies or a default snake_case one.
 */
package com.galmetro.rosetta;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategies;

import java.util.Map;

public abstract class AbstractConfigAwareEntity {

	private final ObjectMapper objectMapper;
	
	protected AbstractConfigAwareEntity(ObjectMapper objectMapper) {
		this.objectMapper = objectMapper;
	}
	
	/**
	 * The default mapper binds snake_case keys such as max_size onto camelCase properties such as
	 * maxSize.
	 */
	protected AbstractConfigAwareEntity() {
		
		// Create ObjectMapper.
		this(
			new ObjectMapper()
				.setPropertyNamingStrategy(PropertyNamingStrategies.SNAKE_CASE)
		);
	}
	
	
	protected <C> C convertConfig(Map<Object,Object> properties, Class<C> configClass) {
		return AbstractConfigAwareEntity.convertConfig(objectMapper, properties, configClass);
	}
	
	/**
	 * convertValue binds the map to the class; with the default mapper, a key matching no property
	 * makes it throw IllegalArgumentException.
	 */
	protected static <ConfigType> ConfigType convertConfig(ObjectMapper mapper, Map<Object,Object> properties, Class<ConfigType> configTypeClazz) {
		return mapper.convertValue(properties, configTypeClazz);
	}
}
