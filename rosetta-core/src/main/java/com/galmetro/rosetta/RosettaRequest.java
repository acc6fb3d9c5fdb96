package com.galmetro.rosetta;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;
import lombok.Singular;

/**
 * A search request handed to a provider. It is made by its builder, so collections are never null.
 */
@Data
@Builder
public class RosettaRequest {

	/**
	 * The builder gets id(...) to add ids one at a time.
	 */
	@Singular private List<String> ids;
	/**
	 * Free text, matched on the provider's search fields.
	 */
	@Singular private List<String> queries;
	/**
	 * Field name to text matched on that field.
	 */
	@Singular private Map<String, String> fields;
	/**
	 * Field name to the exact value it must hold.
	 */
	@Singular private Map<String, String> terms;
	/**
	 * Alias to the values it may hold.
	 */
	@Singular private Map<String, List<String>> filters;
	private String luceneQuery;
	@Singular private List<String> aggregations;
	@Singular private List<SortClause> sortClauses;
	@Builder.Default private Integer from = 0;
	@Builder.Default private Integer size = 10;
}
