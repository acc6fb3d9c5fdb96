/*
 * Envelope a provider returns, with results, errors, aggregations, latency and total stats and a
 * found flag; callers fill it through the builder, or take an empty one.
 */
package com.galmetro.rosetta.provider;

import com.galmetro.rosetta.Aggregation;
import com.galmetro.rosetta.error.RosettaException;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Singular;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ProviderResponse<ResultType> {
	@Singular private List<ResultType> results;
	@Singular private List<RosettaException> errors;
	@Singular private List<Aggregation> aggregations;
	/**
	 * Builder.Default gives every built response a fresh zeroed stats object and found false,
	 * instead of null and false.
	 */
	@Builder.Default private ProviderStats stats = new ProviderStats();
	@Builder.Default private boolean found = false;
	
	/**
	 * Returns no results, errors or aggregations, zeroed stats and found false.
	 */
	public static <ResultType> ProviderResponse<ResultType> empty() {
		return ProviderResponse.<ResultType>builder().build();
	}
	
	@Data
	@Builder
	@AllArgsConstructor(access = AccessLevel.PUBLIC)
	@NoArgsConstructor(access = AccessLevel.PUBLIC)
	public static final class ProviderStats {
		/**
		 * Both counters start at zero, whether the stats come from the builder or the no-argument
		 * constructor.
		 */
		@Builder.Default private long latency = 0;
	    @Builder.Default private long total = 0; 
	}
}
