/*
 * Registers SecretPropertyFilter with a Jackson ObjectMapper for every type, serialises a bean and
 * a map, and reads back the property names that were written. Secret-style names are expected to
 * be dropped whatever their case, including username. Names that only contain such a word, like
 * passwordHint, are kept.
 */
package com.galmetro.rosetta.serialisation;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.annotation.JsonFilter;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SecretPropertyFilterTest {

	/**
	 * Mixing this into Object gives every class the filter id, so both Account and a plain map
	 * pass through the filter.
	 */
	@JsonFilter(SecretPropertyFilter.SECRET_FILTER)
	static class Filtered { }

	public static class Account {
		public String username = "u";
		public String Password = "p";
		public String secret = "s";
		public String accessKey = "a";
		public String SecretAccessKey = "sa";
		public String APIKEY = "k";
		public String passwordHint = "h";
		public String host = "localhost";
	}

	private final ObjectMapper mapper = new ObjectMapper()
		.addMixIn(Object.class, Filtered.class)
		.setFilterProvider(new SimpleFilterProvider().addFilter(SecretPropertyFilter.SECRET_FILTER, new SecretPropertyFilter()));

	/**
	 * A round trip through readTree lists the top-level names in the order they were written.
	 */
	private List<String> namesWritten(Object value) throws Exception {
		List<String> names = new java.util.ArrayList<>();
		mapper.readTree(mapper.writeValueAsString(value)).fieldNames().forEachRemaining(names::add);
		return names;
	}

	@Test
	void dropsSecretsInAnyCaseFromBeansAndMapsAndKeepsTheRest() throws Exception {
		assertThat(namesWritten(new Account())).containsExactlyInAnyOrder("passwordHint", "host");

		Map<String, Object> map = new LinkedHashMap<>();
		for (String name : List.of("USERNAME", "password", "Secret", "accesskey", "secretAccessKey", "apiKey", "passwordHint", "host")) {
			map.put(name, "x");
		}
		// The LinkedHashMap keeps insertion order, so the map can be checked with containsExactly.
		// The bean is checked in any order because its property order is not fixed.
		assertThat(namesWritten(map)).containsExactly("passwordHint", "host");
	}
}
