/*
 * Describes one media file with its name, location, format, pixel size and byte size; it is built
 * only through the Lombok builder, since both constructors are private.
 */
package com.galmetro.rosetta.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * When serialized, null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Getter
@Builder
@NoArgsConstructor(access = AccessLevel.PRIVATE)
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class MediaArtifact {
	private String name;
	private String location;
	private String format;
	private Integer width;
	private Integer height;
	private Long fileSize;
}
