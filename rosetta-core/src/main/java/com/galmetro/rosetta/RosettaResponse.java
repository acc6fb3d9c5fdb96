/*
 * Holds the outcome of a metadata lookup (metadata list, errors, aggregations, stats and a found
 * flag), filled in by two static populate overloads. The provider overload copies results, errors,
 * aggregations, found and latency/total stats from a provider response. The transform overload
 * then merges transformed metadata into what is already there, so it must run after the provider
 * overload. Each overload sets the error list from its own response's errors.
 */
package com.galmetro.rosetta;

import com.galmetro.rosetta.error.RosettaError;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.provider.ProviderResponse;
import com.galmetro.rosetta.transform.TransformResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class RosettaResponse {
  
  @Data
  @Builder
  @NoArgsConstructor
  @AllArgsConstructor
  public static class RosettaStats {
    
    @Builder.Default private long total = 0L;
    @Builder.Default private int providers = 0;
    @Builder.Default private int transformations = 0;
    @Builder.Default private long providerLatency = 0L;
    @Builder.Default private long transformationLatency = 0L;
  }
  
  /* Data */
  @Builder.Default private List<Metadata> metadata = new ArrayList<>();
  @Builder.Default private List<RosettaError> errors = new ArrayList<>();
  @Builder.Default private List<Aggregation> aggregations = new ArrayList<>();
  /**
   * populate calls getStats() without a null check, so this default keeps both overloads working
   * on builder-made instances.
   */
  @Builder.Default private RosettaStats stats = new RosettaStats();
  @Builder.Default private boolean found = false;
  
  public static void populate(
      RosettaResponse rosettaResponse, 
      ProviderResponse<Metadata> providerResponse 
      ) {

    // The provider's result list is stored as is, not copied.
    rosettaResponse.setMetadata(providerResponse.getResults());
    // Stream.ofNullable turns a null error collection into an empty list instead of failing.
    rosettaResponse.setErrors(
        Stream.ofNullable(providerResponse.getErrors())
        .flatMap(Collection::stream)
        .map(RosettaException::toRosettaError)
        .collect(Collectors.toList()));
    rosettaResponse.setAggregations(providerResponse.getAggregations());
    rosettaResponse.setFound(providerResponse.isFound());

    rosettaResponse.getStats().setProviderLatency(providerResponse.getStats().getLatency());
    rosettaResponse.getStats().setTotal(providerResponse.getStats().getTotal());
  }
  
  public static void populate(
      RosettaResponse rosettaResponse, 
      TransformResponse transformResponse
      ) {
    
    // Working on a copy lets replaceAll run even if the current list cannot be modified, and
    // leaves the old list untouched.
    List<Metadata> merged = new ArrayList<>(rosettaResponse.getMetadata());
    
    // Apply transformed md
    transformResponse.getMetadata().forEach(md -> {
      // Every existing entry whose id matches ignoring case is swapped for the transformed one;
      // unmatched transformed entries are not added. For example, ids [A, b] with transformed B
      // give [A, B'].
      merged.replaceAll(original -> {
        if ( original.getId().equalsIgnoreCase(md.getId()) ) {
          return md;
        }
        
        return original;
      });
    });

    rosettaResponse.setMetadata(merged);
    rosettaResponse.setErrors(
        Stream.ofNullable(transformResponse.getErrors())
        .flatMap(Collection::stream)
        .map(RosettaException::toRosettaError)
        .collect(Collectors.toList()));

    // Only the count is copied; transformationLatency keeps its previous value.
    rosettaResponse.getStats().setTransformations(transformResponse.getStats().getCount());
  }
}
