/*
 * Error type, message and cause message as a response shows them; fields left null are omitted
 * from the JSON.
 */
package com.galmetro.rosetta.error;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * What a response shows of an error.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RosettaError {

	private String type;
	private String message;
	/**
	 * Only the cause's message, not its type.
	 */
	private String cause;
}
