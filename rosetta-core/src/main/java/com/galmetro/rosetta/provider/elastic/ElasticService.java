/*
 * Translates a RosettaRequest into one Elasticsearch search against the configured index and runs
 * it through a client built once in the constructor from the provider config. Ids and free-text
 * queries expand into boosted match clauses per configured field, and field pairs become match
 * clauses. All of these sit as should clauses under a single bool query, with terms as must
 * clauses and per-alias value lists as filters. Filters, aggregations and sorts resolve their
 * aliases to index paths through the path config. Ping and document count reuse the same client
 * and index.
 */
package com.galmetro.rosetta.provider.elastic;

import co.elastic.clients.elasticsearch.ElasticsearchClient;
import co.elastic.clients.elasticsearch._types.SortOptions;
import co.elastic.clients.elasticsearch._types.SortOrder;
import co.elastic.clients.elasticsearch._types.aggregations.Aggregation;
import co.elastic.clients.elasticsearch._types.query_dsl.Query;
import co.elastic.clients.elasticsearch._types.query_dsl.TermQuery;
import co.elastic.clients.elasticsearch.core.SearchRequest;
import co.elastic.clients.elasticsearch.core.SearchResponse;
import co.elastic.clients.json.jackson.JacksonJsonpMapper;
import co.elastic.clients.transport.ElasticsearchTransport;
import co.elastic.clients.transport.rest_client.RestClientTransport;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.SortClause;
import com.galmetro.rosetta.error.UnrecognizedAliasException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.core.TimeValue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

class ElasticService {

    private static final Logger log = LoggerFactory.getLogger(ElasticService.class);
    /**
     * Shared by search, ping and documentCount; assigned once in the constructor and never
     * replaced.
     */
    private final ElasticsearchClient client;
    private final ElasticProviderConfig elasticConfig;

    ElasticService(ElasticProviderConfig elasticProviderConfig) {
        this.elasticConfig = elasticProviderConfig;

        log.trace("Initialising elastic client: host {}, port {}, protocol {}, authenticated {}, clientTimeout {}, requestTimeout {}", elasticProviderConfig.getHost(), elasticProviderConfig.getPort(), elasticProviderConfig.getProtocol(), elasticProviderConfig.getUsername() != null, elasticProviderConfig.getClientTimeout(), elasticProviderConfig.getRequestTimeout());
        RestClientBuilder restClientBuilder =
            RestClient.builder(new HttpHost(elasticProviderConfig.getHost(), elasticProviderConfig.getPort(), elasticProviderConfig.getProtocol()));
        // The single clientTimeout value bounds both connecting and socket reads; requestTimeout
        // is used separately as the server-side search timeout.
        restClientBuilder.setRequestConfigCallback(
            requestConfigBuilder ->
                requestConfigBuilder.setConnectTimeout(elasticProviderConfig.getClientTimeout()).setSocketTimeout(elasticProviderConfig.getClientTimeout()));

        // Basic credentials are attached only when both username and password are set; with either
        // missing the client connects without authentication, and AuthScope.ANY offers them to any
        // host contacted.
        if (elasticProviderConfig.getUsername() != null && elasticProviderConfig.getPassword() != null) {
            final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(AuthScope.ANY,
                            new UsernamePasswordCredentials(elasticProviderConfig.getUsername(), elasticProviderConfig.getPassword()));
        
            restClientBuilder.setHttpClientConfigCallback(httpClientBuilder ->
                            httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider));
        }

        RestClient restClient = restClientBuilder.build();
        ElasticsearchTransport transport = new RestClientTransport(restClient, new JacksonJsonpMapper());
        client = new ElasticsearchClient(transport);
    }

    public SearchResponse<ObjectNode> search(RosettaRequest rosettaRequest) throws IOException {
        SearchRequest.Builder builder = new SearchRequest.Builder();
        builder.index(elasticConfig.getIndex());

        // One match query per pair of requested id and configured id field, boosted by that
        // field's weight; for example 2 ids and 3 id fields give 6 clauses, and a null id list
        // gives none.
        List<Query> ids = Stream.ofNullable(rosettaRequest.getIds())
          .flatMap(Collection::stream)
          .flatMap(uuid -> elasticConfig.getSearchConfig().getIdFields().keySet().stream()
            .map(idField -> Query.of(queryBuilder -> queryBuilder
              .bool(boolBuilder -> boolBuilder
                .should(shouldBuilder -> shouldBuilder
                  .match(matchBuilder -> matchBuilder
                    .field(idField)
                    .query(uuid)
                    .boost(elasticConfig.getSearchConfig().getIdFields().get(idField)))))))
          )
          .collect(Collectors.toList());

        // Each requested field/value pair becomes its own match clause; these join the should
        // clauses below, so a field match alone can satisfy the search.
        List<Query> fields = Stream.ofNullable(rosettaRequest.getFields())
          .map(Map::entrySet)
          .flatMap(Collection::stream)
          .map(field -> Query.of(queryBuilder -> queryBuilder
            .bool(boolBuilder -> boolBuilder
              .must(mustBuilder -> mustBuilder
                .match(matchBuilder -> matchBuilder
                  .field(field.getKey())
                  .query(field.getValue()))))))
          .toList();

        List<Query> queries = new ArrayList<>();

        // Match-all is used only when queries, ids and fields are all null or empty, giving
        // term-only, filter-only or empty requests a should clause that every document satisfies.
        if (CollectionUtils.isEmpty(rosettaRequest.getQueries()) && CollectionUtils.isEmpty(rosettaRequest.getIds()) && CollectionUtils.isEmpty(rosettaRequest.getFields())) {
            Query query = Query.of(q -> q.matchAll(m -> m));
            queries.add(query);
        } else {
            // Otherwise each query string is matched against every configured search field with
            // that field's boost; if only ids or fields were given, this list ends up empty.
            queries = Stream.ofNullable(rosettaRequest.getQueries())
                    .flatMap(Collection::stream)
                    .flatMap(query -> elasticConfig.getSearchConfig().getSearchFields().keySet().stream()
                            .map(searchField -> Query.of(queryBuilder -> queryBuilder
                                            .bool(boolBuilder -> boolBuilder
                                                    .should(shouldBuilder -> shouldBuilder
                                                            .match(matchBuilder -> matchBuilder
                                                                    .field(searchField)
                                                                    .query(query)
                                                                    .boost(elasticConfig.getSearchConfig().getSearchFields().get(searchField)))))))
                    )
                    .collect(Collectors.toList());
        }

        // Terms become exact term queries on the raw field names, without alias resolution, and
        // every one of them must match.
        List<Query> terms = Stream.ofNullable(rosettaRequest.getTerms())
          .map(Map::entrySet)
          .flatMap(Collection::stream)
          .map(filter ->
            Query.of(queryBuilder -> queryBuilder.term(TermQuery.of(termQuery -> termQuery
              .field(filter.getKey())
              .value(filter.getValue())))))
          .collect(Collectors.toList());

        // Each filter alias becomes a bool of term clauses on its resolved path, so one matching
        // value is enough within a filter while separate filters must all pass; a null or empty
        // value list yields an empty bool, which matches everything.
        List<Query> filters = Stream.ofNullable(rosettaRequest.getFilters())
          .map(Map::entrySet)
          .flatMap(Collection::stream)
          .map(filter -> Query.of(filterQueryBuilder -> filterQueryBuilder.bool(boolBuilder -> boolBuilder
            .should(Stream.ofNullable(filter.getValue()).flatMap(Collection::stream)
              .map(filterTerm -> Query.of(valueQueryBuilder -> valueQueryBuilder.term(term ->
                term.field(getPathForAlias(filter.getKey())).value(filterTerm))))
              .collect(Collectors.toList())))))
          .toList();

        if (rosettaRequest.getLuceneQuery() != null) {
            builder.q(rosettaRequest.getLuceneQuery());
        }

        // Copied into an effectively final local because queries is reassigned above and the
        // lambda below can only capture effectively final variables.
        final List<Query> finalQueries = queries;
        // Any should clause (id, query, field or match-all) satisfies "1", which keeps them
        // required when terms or filters are present too.
        final String minimumShouldMatch = "1";

        // Ids, queries and fields act as alternatives, while terms and filters are each required,
        // with filters not affecting score; aggregations, a request timeout turned from
        // milliseconds into a TimeValue duration string, and from/size paging are set in the same
        // chain.
        builder.query(queryBuilder -> queryBuilder
          .bool(boolBuilder -> boolBuilder
            .must(terms)
            .should(ids)
            .should(finalQueries)
            .should(fields)
            .filter(filters)
            .minimumShouldMatch(minimumShouldMatch)
          ))
          .aggregations(buildAggregations(rosettaRequest.getAggregations()))
          .timeout(TimeValue.timeValueMillis(elasticConfig.getRequestTimeout()).toString())
          .from(rosettaRequest.getFrom())
          .size(rosettaRequest.getSize());

        // Asks for an exact total hit count rather than the lower bound Elasticsearch reports once
        // matches pass its default tracking limit.
        builder.trackTotalHits(hits -> hits.enabled(true));

        // Sort clauses are added in list order, so earlier clauses take precedence and later ones
        // only break ties.
        Stream.ofNullable(rosettaRequest.getSortClauses())
          .flatMap(Collection::stream)
          .forEach(sortClause -> builder.sort(buildSort(sortClause)));

        SearchRequest request = builder.build();
        log.debug(String.format("Request body: %s", request.toString()));

        // Each hit's source is deserialised as a Jackson ObjectNode.
        return client.search(request, ObjectNode.class);
    }

    /**
     * Returns the mapped path when the alias is known, the alias itself when unknown and
     * requireAlias is off, and throws UnrecognizedAliasException when unknown and requireAlias is
     * on. If the config, path config or path map is null it returns null, which callers then use
     * as the field.
     */
    private String getPathForAlias(String alias) {
        return Optional.ofNullable(elasticConfig)
          .map(ElasticProviderConfig::getPathConfig)
          .map(ElasticProviderConfig.PathConfig::getPaths)
          .map(pathMap -> {
              if (!pathMap.containsKey(alias)) {
                  if (elasticConfig.getPathConfig().isRequireAlias()) {
                      throw new UnrecognizedAliasException(alias);
                  } else {
                      return alias;
                  }
              } else {
                  return pathMap.get(alias);
              }
          })
          .orElse(null);
    }

    /**
     * One terms aggregation per requested name, keyed by that name but bucketing on its resolved
     * path with at most aggregationSize buckets; duplicate names collapse into one entry and a
     * null list gives an empty map.
     */
    private Map<String, Aggregation> buildAggregations(List<String> aggregations) {
        Map<String, Aggregation> aggregationMap = new HashMap<>();

        Stream.ofNullable(aggregations)
          .flatMap(Collection::stream)
          .forEach(aggregation ->
            aggregationMap.put(aggregation, Aggregation.of(agg ->
              agg.terms(term -> term.field(getPathForAlias(aggregation)).size(elasticConfig.getAggregationSize())))));

        return aggregationMap;
    }

    /**
     * Only IOException is turned into false with a warning; other exceptions from the client reach
     * the caller.
     */
    public boolean ping() {
        try {
            return client.ping().value();
        }
        catch (IOException e){
            log.warn("Elastic ping failed", e);
            return false;
        }
    }

    /**
     * Counts every document in the configured index, with no query applied.
     */
    public long documentCount() throws IOException {
        return client.count(count -> count
          .index(elasticConfig.getIndex()))
          .count();
    }

    /**
     * The direction's string form must equal a SortOrder constant name exactly, otherwise valueOf
     * throws IllegalArgumentException; the path goes through the same alias resolution as filters.
     */
    public SortOptions buildSort(SortClause sortClause) {
        return new SortOptions.Builder().field(f -> f
          .field(getPathForAlias(sortClause.getPath()))
          .order(SortOrder.valueOf(sortClause.getDirection().toString())))
          .build();
    }
}
