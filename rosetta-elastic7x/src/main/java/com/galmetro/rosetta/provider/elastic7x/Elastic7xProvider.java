/*
 * Adapts an Elasticsearch 7.x search to the shared provider response. The constructor turns the
 * entry's properties into a typed config and builds the service once. executeRequest runs one
 * search per call and copies its hits, aggregations and totals into a ProviderResponse builder. An
 * IOException from the search is logged and set as the response's error rather than thrown, so
 * that failure still ends in a built response.
 */
package com.galmetro.rosetta.provider.elastic7x;

import com.galmetro.rosetta.Aggregation;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.provider.AbstractProvider;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.lucene.search.TotalHits;
import org.elasticsearch.action.search.SearchResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Elastic7xProvider extends AbstractProvider<Map<String, Object>> {

  private static final Logger log = LoggerFactory.getLogger(Elastic7xProvider.class);

  private final Elastic7xService elasticService;

  protected Elastic7xProvider(ProviderConfigEntry providerConfig) {
    super(providerConfig);

    elasticService = new Elastic7xService(convertConfig(providerConfig.getProperties(), Elastic7xProviderConfig.class));
  }

  public ProviderResponse<Map<String, Object>> executeRequest(RosettaRequest rosettaRequest) {
    ProviderResponse.ProviderResponseBuilder<Map<String, Object>> builder = ProviderResponse.builder();

    try {
      SearchResponse searchResponse = elasticService.search(rosettaRequest);

      log.trace("Received response in {}ms, timed out {}", searchResponse.getTook().getMillis(), searchResponse.isTimedOut());

      // Each hit's source document, as a map, is passed to builder.result in hit order.
      Arrays.stream(searchResponse.getHits().getHits())
          .forEach(hit -> builder.result(hit.getSourceAsMap()));

      if (searchResponse.getAggregations() != null) {
        searchResponse.getAggregations().forEach(aggregation -> {
          // Entries come from the aggregation's metadata map: each key becomes an entry value, and
          // the value under that key is read as its doc count.
          Aggregation.AggregationBuilder aggregationBuilder = Aggregation.builder()
              .name(aggregation.getName())
              .entries(aggregation.getMetadata().keySet().stream()
                  .map(metaKey -> Aggregation.AggregationEntry.builder().value(metaKey)
                      .docCount((Long) aggregation.getMetadata().get(metaKey))
                      .build())
                  .collect(Collectors.toList()));
          builder.aggregation(aggregationBuilder.build());
        });
      }

      // In Lucene, value is a lower bound rather than an exact count when the relation is
      // GREATER_THAN_OR_EQUAL_TO.
      TotalHits total = searchResponse.getHits().getTotalHits();
      // Stats and found are set only when a total is reported; for example, a value of 0 gives
      // total 0 and found false.
      if (total != null) {
        long totalHits = total.value;
        builder.stats(ProviderResponse.ProviderStats.builder().total(totalHits).latency(searchResponse.getTook().getMillis()).build())
            .found(totalHits > 0);
      }
    } catch (IOException e) {
      log.error("Failed to execute search request", e);
      builder.error(new RosettaException("Failed to execute search request", e));
    }

    return builder.build();
  }
}
