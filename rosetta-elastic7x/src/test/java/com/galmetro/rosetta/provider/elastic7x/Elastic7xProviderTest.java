/*
 * Runs the whole service under the elastic7x profile, seeds three records into the first
 * configured provider, and checks lookup by id, free text, paging and the manifest endpoint. The
 * first three checks go through the DataService and the last goes through MockMvc, all against the
 * same index. Seeding happens once thanks to the per-class lifecycle, so every test sees a total
 * of 3.
 */
package com.galmetro.rosetta.provider.elastic7x;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.RosettaResponse;
import com.galmetro.rosetta.core.DataService;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.metadata.Metadata;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The service as the Elasticsearch 7.10 start runs it, on the real Elasticsearch 7.10.2.
 */
@SpringBootTest
@ActiveProfiles("elastic7x")
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class Elastic7xProviderTest {

	@Autowired
	private DataService dataService;

	@Autowired
	private RosettaConfig config;

	@Autowired
	private MockMvc mvc;

	@BeforeAll
	void seed() throws Exception {
		ElasticRecords.seed(config.getProviders().get(0), "object-1", "object-2", "media-1");
	}

	@Test
	void aRequestByIdReturnsThatRecord() {
		RosettaResponse response = dataService.performRequest(RosettaRequest.builder().id("object-2").build());

		assertThat(response.isFound()).isTrue();
		// A single id gives a total of 1, not the index size.
		assertThat(response.getStats().getTotal()).isEqualTo(1);
		assertThat(response.getMetadata()).extracting(Metadata::getId).containsExactly("object-2");
		assertThat(response.getMetadata().get(0).getSummaryTitle()).isEqualTo("Mill by the river");

		// An unknown id yields isFound false instead of an exception.
		assertThat(dataService.performRequest(RosettaRequest.builder().id("object-404").build()).isFound()).isFalse();
	}

	@Test
	void freeTextMatchesOnTheSearchFields() {
		RosettaResponse response = dataService.performRequest(RosettaRequest.builder().query("river").build());

		assertThat(response.getMetadata()).extracting(Metadata::getId).containsExactly("object-2");
	}

	@Test
	void fromAndSizePageTheHits() {
		// Two pages over 3 hits: from 0 size 2 gives 2, and from 2 size 2 gives the remaining 1,
		// with no record in both. Each page still reports the total of 3.
		RosettaResponse first = dataService.performRequest(RosettaRequest.builder().from(0).size(2).build());
		RosettaResponse rest = dataService.performRequest(RosettaRequest.builder().from(2).size(2).build());

		assertThat(first.getStats().getTotal()).isEqualTo(3);
		assertThat(first.getMetadata()).hasSize(2);
		assertThat(rest.getMetadata()).hasSize(1);
		assertThat(rest.getMetadata()).doesNotContainAnyElementsOf(first.getMetadata());
	}

	@Test
	void servesTheManifest() throws Exception {
		// The id is absolute, with host and port. The two items expected here match the two media
		// links that object-1 converts to.
		mvc.perform(get("/iiif/3/manifest/object-1"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.id").value("http://localhost:8080/iiif/3/manifest/object-1"))
			.andExpect(jsonPath("$.label.en[0]").value("Harbour at dawn"))
			.andExpect(jsonPath("$.items.length()").value(2));
	}
}
