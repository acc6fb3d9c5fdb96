package com.galmetro.rosetta.transform;

import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.metadata.Metadata;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.Singular;

/**
 * The TransformResponse is the response sent by Rosetta for a RosettaRequest, holding the
 * resulting metadata, any errors and the transform stats
 */
@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class TransformResponse {
    /**
     * The explicit singular name gives the builder a metadata(...) method for adding single
     * entries.
     */
    @Singular("metadata") private List<Metadata> metadata;
    @Singular private List<RosettaException> errors;
    /**
     * The builder default gives builder-made responses a fresh stats object rather than null.
     */
    @Builder.Default @Getter @Setter private TransformStats stats = new TransformStats();

    @Data
    @Builder
    @NoArgsConstructor
    @AllArgsConstructor(access = AccessLevel.PUBLIC)
    public static final class TransformStats {
        /**
         * The builder also starts the count at 0.
         */
        @Builder.Default @Getter @Setter private int count = 0;
    }
}
