/*
 * Holds a named set of value buckets, each with its document count.
 */
package com.galmetro.rosetta;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Singular;

@Data
@Builder
public class Aggregation {
	
	private String name;
	@Singular
	private List<AggregationEntry> entries;
	
	@Data
	@AllArgsConstructor
	@Builder
	public static class AggregationEntry {
		
		private String value;
		private long docCount;
	}
}
