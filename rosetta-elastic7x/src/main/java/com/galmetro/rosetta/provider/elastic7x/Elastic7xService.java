/*
 * Builds and runs Elasticsearch searches through one RestHighLevelClient. The constructor sets the
 * host, the connect and socket timeouts and optional basic auth once, and every later search call
 * shares that client and config. search turns a request's ids and text queries into a boolean
 * query, weighting each configured field by its boost. It also applies paging and a server-side
 * timeout.
 */
package com.galmetro.rosetta.provider.elastic7x;

import com.galmetro.rosetta.RosettaRequest;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.unit.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.aggregations.AggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Elastic7xService {
  private static final Logger log = LoggerFactory.getLogger(Elastic7xService.class);

  private final RestHighLevelClient client;
  private final Elastic7xProviderConfig elasticConfig;

  Elastic7xService(Elastic7xProviderConfig elasticProviderConfig) {
    this.elasticConfig = elasticProviderConfig;

    // The authenticated flag checks only the username, while credentials below are applied only
    // when the password is also set.
    log.trace("Initialising elastic client: host {}, port {}, protocol {}, authenticated {}, clientTimeout {}, requestTimeout {}",
        elasticProviderConfig.getHost(), elasticProviderConfig.getPort(),
        elasticProviderConfig.getProtocol(), (elasticProviderConfig.getUsername() != null),
        elasticProviderConfig.getClientTimeout(), elasticProviderConfig.getRequestTimeout());
    // A single host is built from host, port and scheme, where the protocol is a scheme such as
    // http or https.
    RestClientBuilder restClientBuilder = RestClient.builder(new HttpHost(elasticProviderConfig.getHost(),
        elasticProviderConfig.getPort(), elasticProviderConfig.getProtocol()));

    // Apply client request timeout
    restClientBuilder.setRequestConfigCallback(requestConfigBuilder -> requestConfigBuilder
        .setConnectTimeout(elasticProviderConfig.getClientTimeout())
        .setSocketTimeout(elasticProviderConfig.getClientTimeout()));

    // If only one of username and password is set, no credentials provider is installed and
    // requests go without basic auth.
    if (elasticProviderConfig.getUsername() != null && elasticProviderConfig.getPassword() != null) {
      final CredentialsProvider credentialsProvider =
          new BasicCredentialsProvider();
      // AuthScope.ANY offers these credentials for an auth challenge from any host or realm.
      credentialsProvider.setCredentials(AuthScope.ANY,
          new UsernamePasswordCredentials(elasticProviderConfig.getUsername(), elasticProviderConfig.getPassword()));

      restClientBuilder.setHttpClientConfigCallback(httpClientBuilder -> httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider));
    }

    this.client = new RestHighLevelClient(restClientBuilder);
  }

  public SearchResponse search(RosettaRequest rosettaRequest) throws IOException {
    SearchRequest searchRequest = new SearchRequest();
    SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();

    // Each id adds one should clause per configured id field, carrying that field's boost; for
    // example, 2 ids and 3 id fields give 6 clauses. A null id list adds none.
    BoolQueryBuilder ids = QueryBuilders.boolQuery();
    Stream.ofNullable(rosettaRequest.getIds()).flatMap(Collection::stream)
        .forEach(id -> elasticConfig.getSearchConfig().getIdFields().keySet().forEach(idField ->
            ids.should(QueryBuilders.matchQuery(idField, id)
                .boost(elasticConfig.getSearchConfig().getIdFields().get(idField)))));

    // With only should clauses and no must, at least one clause has to match. If there are no
    // queries, the bool query is empty and Elasticsearch treats it as matching every document.
    BoolQueryBuilder queries = QueryBuilders.boolQuery();
    Stream.ofNullable(rosettaRequest.getQueries()).flatMap(Collection::stream).forEach(query ->
        elasticConfig.getSearchConfig().getSearchFields().keySet().forEach(searchField ->
            queries.should(QueryBuilders.matchQuery(searchField, query)
                .boost(elasticConfig.getSearchConfig().getSearchFields().get(searchField)))));

    // Both the id and the text queries have to match
    searchSourceBuilder.query(QueryBuilders.boolQuery().must(ids).must(queries));
    // An aggregation is attached only when buildAggregations returns a non-null builder.
    AggregationBuilder aggregation = buildAggregations(rosettaRequest.getAggregations());
    if (aggregation != null) {
      searchSourceBuilder.aggregation(aggregation);
    }
    // This is the server-side search time limit in milliseconds, separate from the client
    // timeouts. When it expires, Elasticsearch returns partial hits with timedOut set.
    searchSourceBuilder.timeout(TimeValue.timeValueMillis(elasticConfig.getRequestTimeout()));
    // from and size must be non-null, or intValue throws NullPointerException; for example, from
    // 20 and size 10 return hits 21 to 30.
    searchSourceBuilder.from(rosettaRequest.getFrom().intValue());
    searchSourceBuilder.size(rosettaRequest.getSize().intValue());

    searchRequest.source(searchSourceBuilder);

    // An IOException is not caught here; it goes to executeRequest, which turns it into the
    // response error.
    return client.search(searchRequest, RequestOptions.DEFAULT);
  }

  private AggregationBuilder buildAggregations(List<String> aggregations) {
    // No aggregations are built
    return null;
  }
}
