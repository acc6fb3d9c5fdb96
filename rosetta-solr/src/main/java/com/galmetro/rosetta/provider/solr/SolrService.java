/*
 * Wraps a SolrJ HTTP client for one core. The constructor builds the client once from the config,
 * ping() reports reachability as a boolean, and search() turns a RosettaRequest into one
 * OR-joined, boosted query with the configured facet fields and a server-side time limit.
 */
package com.galmetro.rosetta.provider.solr;

import com.galmetro.rosetta.RosettaRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.apache.solr.client.solrj.SolrClient;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrClient;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.springframework.util.StringUtils;

@Slf4j
class SolrService {
  private final SolrClient client;
  private final SolrProviderConfig solrConfig;

  SolrService(SolrProviderConfig solrConfig) {
    this.solrConfig = solrConfig;

    log.trace("Initialising solr client: core {}, host {}, port {}, protocol {}, clientTimeout {}, requestTimeout {}",
      solrConfig.getCore(),
      solrConfig.getHost(),
      solrConfig.getPort(),
      solrConfig.getProtocol(),
      solrConfig.getClientTimeout(),
      solrConfig.getRequestTimeout()
    );

    this.client = buildSolrClient(solrConfig);
  }

  private static SolrClient buildSolrClient(SolrProviderConfig config) {
    // Only the exact lowercase "http" is accepted; any other value throws, so a provider
    // configured with it cannot be constructed.
    if (config.getProtocol().equals("http")) {
      final String solrUrl = String.format("%s://%s:%s/%s/%s", config.getProtocol(), config.getHost(), config.getPort(), config.getBaseUri(), config.getCore());

      return new HttpSolrClient.Builder(solrUrl)
        .withConnectionTimeout(config.getClientTimeout())
        .withSocketTimeout(config.getRequestTimeout())
        .build();
    }

    throw new IllegalArgumentException("Unexpected protocol " + config.getProtocol() + " set for the Solr client");
  }

  public boolean ping() {
    try {
      // Only SolrServerException and IOException are turned into false with a warning; other
      // exceptions propagate to the caller.
      client.ping();

      return true;
    } catch (SolrServerException | IOException e) {
      log.warn("Solr ping failed", e);
    }

    return false;
  }

  public QueryResponse search(RosettaRequest rosettaRequest) throws SolrServerException, IOException, HttpSolrClient.RemoteSolrException {
    final SolrQuery solrQuery = new SolrQuery();
    final List<String> solrQueryStrings = new ArrayList<>();

    // Each id is escaped, then expanded into one field:id^weight clause per configured id field;
    // with the default fields, the id a:b becomes identifier:a\:b^0.0. A null id list yields no
    // clauses.
    final List<String> ids = Stream.ofNullable(rosettaRequest.getIds())
      .flatMap(Collection::stream)
      .map(id -> ClientUtils.escapeQueryChars(String.valueOf(id)))
      .flatMap(id -> solrConfig.getSearchConfig().getIdFields().keySet().stream().map(idField -> String.format("%s:%s^%s", idField, id, solrConfig.getSearchConfig().getIdFields().get(idField))))
        .toList();

    // Free-text queries are escaped and expanded the same way against the search fields, so 2
    // queries over 3 fields give 6 clauses.
    final List<String> fieldQueries = Stream.ofNullable(rosettaRequest.getQueries())
      .flatMap(Collection::stream)
      .map(search -> ClientUtils.escapeQueryChars(String.valueOf(search)))
      .flatMap(search -> solrConfig.getSearchConfig().getSearchFields().keySet().stream().map(field -> String.format("%s:%s^%s", field, search, solrConfig.getSearchConfig().getSearchFields().get(field))))
        .toList();

    solrQueryStrings.addAll(ids);
    solrQueryStrings.addAll(fieldQueries);

    solrQuery.setQuery(StringUtils.collectionToDelimitedString(solrQueryStrings, " OR "));

    final Collection<String> facets = solrConfig.getSearchConfig().getFacetFields().values();
    // Every configured facet field name is requested, and the map's integer keys play no part
    // here.
    solrQuery.addFacetField((facets.toArray(String[]::new)));

    // Handle timeout
    solrQuery.setTimeAllowed(solrConfig.getRequestTimeout());

    log.trace("Setting facet fields {}", facets);
    log.trace("Querying solr client {}", solrQuery);

    return client.query(solrQuery);
  }
}
