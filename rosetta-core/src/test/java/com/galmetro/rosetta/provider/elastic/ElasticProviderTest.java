/*
 * Builds ElasticProvider instances from copies of the first configured provider entry with extra
 * properties merged in. Tests call executeRequest directly, so they see raw hits as ObjectNode
 * rather than converted metadata. The shared provider adds two aliases; other tests build a strict
 * provider that knows only "id" and one pointed at a port with no server. Three records are seeded
 * once, so totals of 3 and the split of two objects and one media hold in every test. Each check
 * reads the ids from /@admin/id of each hit.
 */
package com.galmetro.rosetta.provider.elastic;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galmetro.rosetta.Aggregation;
import com.galmetro.rosetta.Aggregation.AggregationEntry;
import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.SortClause;
import com.galmetro.rosetta.SortDirection;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.error.UnrecognizedAliasException;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The Elasticsearch provider as its factory builds it from the configured entry, on the real
 * Elasticsearch 7.17.29. The aliases "id" and "type" name @admin.id and the keyword of
 * @datatype.base.
 */
@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ElasticProviderTest {

	/**
	 * path_config.paths maps each alias to the field it names.
	 */
	private static final Map<Object, Object> ALIASES = Map.of("path_config",
		Map.of("paths", Map.of("id", "@admin.id", "type", "@datatype.base.keyword")));

	@Autowired
	private RosettaConfig config;

	@Autowired
	private ElasticProviderFactory factory;

	private ElasticProvider provider;

	@BeforeAll
	void seed() throws Exception {
		ElasticRecords.seed(config.getProviders().get(0), "object-1", "object-2", "media-1");
		provider = providerWith(ALIASES);
	}

	private ElasticProvider providerWith(Map<Object, Object> changes) {
		ProviderConfigEntry entry = new ProviderConfigEntry();
		entry.setName("elasticsearch");
		entry.setType("elasticsearch");
		// putAll replaces whole top-level keys, so a path_config passed in replaces the previous
		// one instead of merging with it.
		entry.setProperties(new HashMap<>(config.getProviders().get(0).getProperties()));
		entry.getProperties().putAll(changes);
		return factory.create(entry);
	}

	private static RosettaRequest.RosettaRequestBuilder request() {
		return RosettaRequest.builder();
	}

	/**
	 * Keeps hit order, so containsExactly can check sorting.
	 */
	private List<String> ids(RosettaRequest.RosettaRequestBuilder request) {
		return provider.executeRequest(request.build()).getResults().stream()
			.map(hit -> hit.at("/@admin/id").asText())
			.toList();
	}

	@Test
	void freeTextMatchesTheSearchFieldsAndEachIdFindsItsRecord() {
		assertThat(ids(request().query("harbour"))).containsExactly("object-1");
		// Calling id twice adds a second id instead of replacing the first.
		assertThat(ids(request().id("object-1").id("media-1"))).containsExactlyInAnyOrder("object-1", "media-1");
	}

	@Test
	void missingQueryIdAndFieldListsMatchEverything() {
		// Setting the lists to null checks that null is treated as no constraint, so all 3 records
		// match.
		RosettaRequest request = request().build();
		request.setQueries(null);
		request.setIds(null);
		request.setFields(null);

		assertThat(provider.executeRequest(request).getResults()).hasSize(3);
	}

	@Test
	void fieldsTermsAndFiltersNarrowTheHits() {
		assertThat(ids(request().field("summary.title", "mill"))).containsExactly("object-2");
		assertThat(ids(request().term("@datatype.base.keyword", "media"))).containsExactly("media-1");
		// Values within one filter are OR'd, separate filters are AND'd.
		assertThat(ids(request().filter("type", List.of("object", "media")))).hasSize(3);
		assertThat(ids(request().filter("type", List.of("object")).filter("id", List.of("object-2", "media-1"))))
			.containsExactly("object-2");
		// Ids still select when a filter is present.
		assertThat(ids(request().id("object-1").filter("type", List.of("object")))).containsExactly("object-1");
	}

	@Test
	void aliasesResolveUnknownOnesPassThroughAndRequiredOnesFail() {
		// "@admin.id" is not an alias, so it is passed through as a field name.
		assertThat(ids(request().filter("@admin.id", List.of("object-1")))).containsExactly("object-1");

		// This path_config replaces ALIASES as a whole, so "type" is unknown here. With
		// require_alias on, filtering, sorting or aggregating on it throws, while "id" still
		// works.
		ElasticProvider strict = providerWith(Map.of("path_config", Map.of("require_alias", true, "paths", Map.of("id", "@admin.id"))));
		assertThat(strict.executeRequest(request().filter("id", List.of("object-1")).build()).getResults()).hasSize(1);
		assertThatThrownBy(() -> strict.executeRequest(request().filter("type", List.of("media")).build()))
			.isInstanceOf(UnrecognizedAliasException.class);
		assertThatThrownBy(() -> strict.executeRequest(request().sortClause(new SortClause("type", SortDirection.ASCENDING)).build()))
			.isInstanceOf(UnrecognizedAliasException.class);
		assertThatThrownBy(() -> strict.executeRequest(request().aggregation("type").build()))
			.isInstanceOf(UnrecognizedAliasException.class);
	}

	@Test
	void theLuceneQuerySelectsTheRecordItNames() {
		assertThat(ids(request().luceneQuery("summary.title:mill"))).containsExactly("object-2");
	}

	@Test
	void sortsOrderTheHitsAndFromSizePageThem() {
		// The ids sort as strings: media-1 comes before object-1, which comes before object-2.
		assertThat(ids(request().sortClause(new SortClause("id", SortDirection.ASCENDING))))
			.containsExactly("media-1", "object-1", "object-2");
		assertThat(ids(request().sortClause(new SortClause("id", SortDirection.DESCENDING))))
			.containsExactly("object-2", "object-1", "media-1");

		// On the ascending order, from 1 skips media-1 and size 1 keeps object-1. The total still
		// counts all 3 matches, not just the page.
		ProviderResponse<ObjectNode> page = provider.executeRequest(request()
			.sortClause(new SortClause("id", SortDirection.ASCENDING)).from(1).size(1).build());
		assertThat(page.getResults()).extracting(hit -> hit.at("/@admin/id").asText()).containsExactly("object-1");
		assertThat(page.getStats().getTotal()).isEqualTo(3);
		assertThat(page.isFound()).isTrue();
	}

	@Test
	void aggregationsComeBackPerAliasWithBucketsAndCounts() {
		// size(0) asks for no hits while the aggregation is still computed. Its buckets come in
		// doc-count order: object 2, then media 1.
		List<Aggregation> aggregations = provider.executeRequest(request().aggregation("type").size(0).build()).getAggregations();

		assertThat(aggregations).extracting(Aggregation::getName).containsExactly("type");
		assertThat(aggregations.get(0).getEntries())
			.containsExactly(new AggregationEntry("object", 2), new AggregationEntry("media", 1));
	}

	@Test
	void aProviderWithNoServerIsUnavailableAndItsSearchReturnsAnError() {
		// No server listens on 9299. available() reports false, and executeRequest returns a
		// response holding one error instead of throwing.
		ElasticProvider noServer = providerWith(Map.of("port", 9299));

		assertThat(provider.available()).isTrue();
		assertThat(noServer.available()).isFalse();
		ProviderResponse<ObjectNode> response = noServer.executeRequest(request().id("object-1").build());
		assertThat(response.getErrors()).hasSize(1);
		assertThat(response.isFound()).isFalse();
	}

	@Test
	void theSummaryCarriesTheConfigAndTheIndexDocumentCount() {
		// The document count matches the three seeded records, and the summary holds the
		// provider's own config instance.
		assertThat(provider.documentCount()).isEqualTo(3);
		assertThat(provider.summary().getConfig()).isSameAs(provider.config());
		assertThat(provider.summary().getDocumentCount()).isEqualTo(3);
	}
}
