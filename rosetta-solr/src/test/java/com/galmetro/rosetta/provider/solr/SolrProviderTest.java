/*
 * Runs the service against a live Solr core named by the first provider entry of the loaded
 * config. The core is seeded once through Solr's JSON update endpoint before any test. DataService
 * is called directly for lookups, paging totals and error reporting, and MockMvc serves the IIIF
 * manifest endpoint. Per-class lifecycle lets the non-static seed use injected beans. All tests
 * share the core, so documents one test posts remain for the others. dataServiceFor builds a
 * separate DataService around a changed copy of the provider entry, so failure cases leave the
 * injected bean untouched.
 */
package com.galmetro.rosetta.provider.solr;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galmetro.rosetta.Aggregation.AggregationEntry;
import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.RosettaResponse;
import com.galmetro.rosetta.core.DataService;
import com.galmetro.rosetta.core.DataServiceImpl;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.domain.DomainConverterFactory;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderFactory;
import com.galmetro.rosetta.transform.GlyphFactory;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The service as the Solr start runs it, on the real Solr 8.11.4.
 */
@SpringBootTest
@ActiveProfiles("solr")
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SolrProviderTest {

	@Autowired
	private DataService dataService;

	@Autowired
	private RosettaConfig config;

	@Autowired
	private MockMvc mvc;

	@Autowired
	private List<ProviderFactory<?>> providerFactories;

	@Autowired
	private List<DomainConverterFactory<?>> domainConverterFactories;

	@Autowired
	private List<GlyphFactory<?>> glyphFactories;

	/**
	 * Replaces the core's documents with the test records.
	 */
	@BeforeAll
	void seed() throws Exception {
		// Deleting every document first keeps leftovers from earlier runs out of counts and
		// lookups.
		post("{\"delete\":{\"query\":\"*:*\"}}");
		post(ElasticRecords.resource("/records/solr-records.json"));
	}

	private void post(String body) throws Exception {
		Map<Object, Object> properties = config.getProviders().get(0).getProperties();
		// The URL comes from the host, port and core properties of the first provider. commit=true
		// makes posted documents searchable as soon as the call returns. The status check uses the
		// response body as its description, so Solr's error text appears on failure.
		String update = String.format("http://%s:%s/solr/%s/update?commit=true", properties.get("host"), properties.get("port"), properties.get("core"));
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(update))
			.POST(HttpRequest.BodyPublishers.ofString(body))
			.header("Content-Type", "application/json")
			.build(), HttpResponse.BodyHandlers.ofString());
		assertThat(response.statusCode()).as(response.body()).isEqualTo(200);
	}

	/**
	 * A DataService joined as the program joins it, around one provider entry.
	 */
	private DataService dataServiceFor(Map<Object, Object> changes) {
		ProviderConfigEntry provider = config.getProviders().get(0);
		ProviderConfigEntry changed = new ProviderConfigEntry();
		changed.setName(provider.getName());
		changed.setType(provider.getType());
		changed.setDomainConverter(provider.getDomainConverter());
		// The properties are copied into a new map so putAll never alters the injected config's
		// entry. A change such as port 8999 replaces only that key and keeps host and core.
		changed.setProperties(new HashMap<>(provider.getProperties()));
		changed.getProperties().putAll(changes);
		RosettaConfig changedConfig = new RosettaConfig();
		changedConfig.setProviders(List.of(changed));
		// Only the provider list is replaced; the copy keeps the original domain converter
		// definitions.
		changedConfig.setDomainConverters(config.getDomainConverters());
		return new DataServiceImpl(changedConfig, providerFactories, domainConverterFactories, glyphFactories);
	}

	@Test
	void aRequestByIdReturnsTheRecordWithOneAggregationEntryPerFacetField() {
		RosettaResponse response = dataService.performRequest(RosettaRequest.builder().id("object-2").build());

		assertThat(response.isFound()).isTrue();
		assertThat(response.getMetadata()).extracting(Metadata::getId).containsExactly("object-2");
		assertThat(response.getMetadata().get(0).getSummaryTitle()).isEqualTo("Mill by the river");
		// One aggregation entry is expected per facet field, here baseType and summaryTitle.
		assertThat(response.getAggregations().get(0).getEntries()).extracting(AggregationEntry::getValue)
			.containsExactlyInAnyOrder("baseType", "summaryTitle");
	}

	@Test
	void theTotalCountsEveryMatchNotOnlyThoseReturned() throws Exception {
		StringBuilder pages = new StringBuilder("[");
		// Writes eleven documents, page-0 to page-10, as one JSON array. The comma is skipped
		// before the first.
		for (int i = 0; i < 11; i++) {
			pages.append(String.format("%s{\"id\":\"page-%d\",\"summaryTitle\":\"Page %d\",\"baseType\":\"page\"}", i == 0 ? "" : ",", i, i));
		}
		post(pages.append("]").toString());

		RosettaResponse response = dataService.performRequest(RosettaRequest.builder().query("page").build());

		// Only ten of the eleven matches come back, while the total reports eleven. The total must
		// therefore reflect Solr's match count, not the size of the returned list.
		assertThat(response.getMetadata()).hasSize(10);
		assertThat(response.getStats().getTotal()).isEqualTo(11);
	}

	@Test
	void aProviderWithNoServerIsNotAvailable() {
		// Port 8999 is expected to have no server. The request should come back as an
		// unavailable-provider error rather than throw.
		RosettaResponse response = dataServiceFor(Map.of("port", 8999)).performRequest(RosettaRequest.builder().id("object-2").build());

		assertThat(response.isFound()).isFalse();
		assertThat(response.getErrors()).extracting("message").containsExactly("No provider is enabled and available");
	}

	@Test
	void aFailingQueryComesBackAsAnError() {
		// Gives search_fields a field the core lacks, with weight 1. Solr rejects the query, and
		// its message is expected in the error's cause.
		Map<Object, Object> unknownField = Map.of("search_config", Map.of("search_fields", Map.of("noSuchField", 1)));
		RosettaResponse response = dataServiceFor(unknownField).performRequest(RosettaRequest.builder().query("harbour").build());

		assertThat(response.isFound()).isFalse();
		assertThat(response.getErrors()).extracting("message").containsExactly("Failed to execute search request");
		assertThat(response.getErrors().get(0).getCause()).contains("undefined field noSuchField");
	}

	@Test
	void servesTheManifest() throws Exception {
		// The manifest id is built on the localhost:8080 base. The label, image width and image
		// service type come from the seeded object-1 record.
		mvc.perform(get("/iiif/3/manifest/object-1"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.id").value("http://localhost:8080/iiif/3/manifest/object-1"))
			.andExpect(jsonPath("$.label.en[0]").value("Harbour at dawn"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].body.width").value(4000))
			.andExpect(jsonPath("$.items[0].items[0].items[0].service[0].type").value("ImageService3"));
	}
}
