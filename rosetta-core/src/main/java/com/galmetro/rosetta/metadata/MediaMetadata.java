/*
 * Adds a list of media artifacts to the base metadata; Lombok equality includes the superclass
 * fields, and a null or empty list is left out of the JSON.
 */
package com.galmetro.rosetta.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MediaMetadata extends Metadata {

	private List<MediaArtifact> artifact;
	
}
