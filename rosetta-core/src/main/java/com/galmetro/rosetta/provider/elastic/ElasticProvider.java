/*
 * Adapts an Elasticsearch search service to the provider interface. The constructor turns the
 * provider's properties into an ElasticProviderConfig and builds the service from it.
 * executeRequest runs one search and copies hit sources, terms aggregations and total hits into a
 * ProviderResponse. Search failures are reported on the response, not thrown. summary() combines
 * the config with a live document count.
 */
package com.galmetro.rosetta.provider.elastic;

import co.elastic.clients.elasticsearch._types.ElasticsearchException;
import co.elastic.clients.elasticsearch.core.SearchResponse;
import co.elastic.clients.elasticsearch.core.search.TotalHits;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galmetro.rosetta.Aggregation;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.analytics.ProviderAnalyticsSource;
import com.galmetro.rosetta.analytics.SystemSummary;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.provider.AbstractProvider;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderResponse;

import java.io.IOException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ElasticProvider extends AbstractProvider<ObjectNode> implements ProviderAnalyticsSource {

  private static final Logger log = LoggerFactory.getLogger(ElasticProvider.class);

  private final ElasticService elasticService;

  public ElasticProvider(ProviderConfigEntry providerConfig) {
    super(providerConfig);

    this.elasticService = new ElasticService(convertConfig(providerConfig.getProperties(), ElasticProviderConfig.class));
  }

  @Override
  public boolean available() {
    // A failed ping returns false at once, so the base class check runs only when the server
    // answers.
    if (!elasticService.ping()) {
      return false;
    }
    return super.available();
  }

  public ProviderResponse<ObjectNode> executeRequest(RosettaRequest rosettaRequest) {
    ProviderResponse.ProviderResponseBuilder<ObjectNode> builder = ProviderResponse.builder();
    try {
      SearchResponse<ObjectNode> searchResponse = elasticService.search(rosettaRequest);

      log.trace("Received response in {}ms, timed out {}", searchResponse.took(), searchResponse.timedOut());

      // Each hit's source document becomes one result, in the order the search returned them.
      searchResponse.hits().hits().forEach(
          hit -> builder.result(
              hit.source()));

      // Every aggregation is read as string terms, and each bucket's key and document count become
      // one entry.
      searchResponse.aggregations().forEach(
          (key, value) -> {
            Aggregation.AggregationBuilder aggregationBuilder = Aggregation.builder()
                .name(key)
                .entries(value.sterms().buckets().array().stream()
                    .map(
                        bucket -> Aggregation.AggregationEntry.builder()
                            .value(bucket.key())
                            .docCount(bucket.docCount())
                            .build())
                    .collect(Collectors.toList()));

            builder.aggregation(aggregationBuilder.build());
          });

      TotalHits total = searchResponse.hits().total();
      // If the response has no total, neither stats nor found is set on the builder.
      if (total != null) {
        long totalHits = total.value();

        // found is true only for a positive total. For example, a total of 0 gives found false,
        // while the stats still record 0 hits and the latency.
        builder
            .stats(ProviderResponse.ProviderStats.builder()
                .total(totalHits)
                .latency(searchResponse.took())
                .build())
            .found(totalHits > 0);
      }
    } catch (IOException | ElasticsearchException e) {
      // IOException and ElasticsearchException are logged and carried as the response's error, so
      // the caller still gets a built response.
      log.error("Failed to execute search request", e);
      builder.error(new RosettaException("Failed to execute search request", e));
    }

    return builder.build();
  }

  @Override
  public SystemSummary.ProviderSummary summary() {
    return SystemSummary.ProviderSummary.builder()
        .config(config())
        .documentCount(documentCount())
        .build();
  }

  /**
   * Unlike executeRequest, this method rethrows an IOException as a RosettaException, so summary()
   * fails rather than returning partial data.
   */
  public long documentCount() {
    try {
      return elasticService.documentCount();
    } catch (IOException e) {
      throw new RosettaException("Failed to count documents", e);
    }
  }
}
