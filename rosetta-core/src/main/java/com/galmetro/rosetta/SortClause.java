package com.galmetro.rosetta;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Path may be an alias, which the provider resolves.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SortClause {

	private String path;
	@Builder.Default private SortDirection direction = SortDirection.ASCENDING;
}
