package com.galmetro.rosetta.metadata;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A value with its type, such as an identifier's scheme, and whether it is the primary one.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TypedValue {

	private Boolean primary;
	private String type;
	private String value;
}
