/*
 * Adapts a Solr core to the provider contract. The constructor binds the entry's properties to
 * SolrProviderConfig and builds a SolrService from them. available() requires a successful ping
 * before deferring to the base check. executeRequest() turns one Solr query response into a
 * ProviderResponse carrying documents, a facet-based aggregation, the hit count and timing, and
 * records search failures in that response instead of throwing them.
 */
package com.galmetro.rosetta.provider.solr;

import com.galmetro.rosetta.Aggregation;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.provider.AbstractProvider;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderResponse;

import java.io.IOException;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;

@Slf4j
class SolrProvider extends AbstractProvider<SolrDocument> {
  private final SolrService solrService;

  public SolrProvider(ProviderConfigEntry providerConfig) {
    super(providerConfig);

    // Building the service also builds the HTTP client, so an unsupported protocol in the
    // properties makes this constructor throw IllegalArgumentException.
    this.solrService = new SolrService(convertConfig(providerConfig.getProperties(), SolrProviderConfig.class));
  }

  @Override
  public boolean available() {
    // Make sure we can connect to solr
    if (!solrService.ping()) {
      return false;
    }

    // Defer to super if we can connect
    return super.available();
  }

  @Override
  public ProviderResponse<SolrDocument> executeRequest(RosettaRequest rosettaRequest) {
    ProviderResponse.ProviderResponseBuilder<SolrDocument> builder = ProviderResponse.builder();

    try {
      final QueryResponse queryResponse = solrService.search(rosettaRequest);

      log.trace("Got {} results from solr", queryResponse.getResults().size());

      // Results and aggregation are set only when this response holds documents, while the stats
      // below are set either way, so found can be true with no results if Solr matched documents
      // but returned none here.
      if (queryResponse.getResults().size() > 0) {
        builder.results(queryResponse.getResults());

        final Aggregation aggregation = Aggregation.builder()
          .entries(
            queryResponse.getFacetFields()
              .stream()
              .map(facet ->
                Aggregation.AggregationEntry
                  .builder()
                  .value(facet.getName())
                  .docCount(facet.getValueCount())
                  .build()
              )
              .collect(Collectors.toList()))
          .build();

        builder.aggregation(aggregation);
      }

      // All matching documents, not only those returned in this response.
      final long hits = queryResponse.getResults().getNumFound();

      builder.stats(ProviderResponse.ProviderStats.builder()
        .total(hits)
        .latency(queryResponse.getQTime())
        .build()
      ).found(hits > 0L);

    } catch (IOException | SolrServerException | HttpSolrClient.RemoteSolrException e) {
      log.error("Failed to execute search request", e);
      builder.error(new RosettaException("Failed to execute search request", e));
    }

    return builder.build();
  }
}
