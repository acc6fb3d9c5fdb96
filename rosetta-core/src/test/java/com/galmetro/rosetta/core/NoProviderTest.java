/*
 * Checks the no-provider path end to end: the data service returns found false with a single
 * error, and the manifest endpoint turns the same situation into 404. The first provider is
 * enabled by the entry's default, so only its missing server keeps it out.
 */
package com.galmetro.rosetta.core;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.RosettaResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The first provider points at a port with no server, the second is disabled: none may serve.
 */
@SpringBootTest(properties = {
	"rosetta.providers[0].name=no-server",
	"rosetta.providers[0].type=elasticsearch",
	"rosetta.providers[0].domain-converter=ciim7",
	"rosetta.providers[0].properties.port=9299",
	"rosetta.providers[1].name=disabled",
	"rosetta.providers[1].type=elasticsearch",
	"rosetta.providers[1].enabled=false",
	"rosetta.providers[1].domain-converter=ciim7",
	"rosetta.providers[1].properties.port=9200",
})
@AutoConfigureMockMvc
class NoProviderTest {

	@Autowired
	private MockMvc mvc;

	@Autowired
	private DataService dataService;

	@Test
	void withNoProviderEnabledAndAvailableTheResponseCarriesAnErrorAndTheManifestIsNotFound() throws Exception {
		// One id through the builder's singular method; no provider is usable, whatever the
		// request holds.
		RosettaResponse response = dataService.performRequest(RosettaRequest.builder().id("object-1").build());

		assertThat(response.isFound()).isFalse();
		// Exactly one error, because the early return skips conversion and glyphs, so nothing else
		// is added.
		assertThat(response.getErrors()).hasSize(1);
		assertThat(response.getErrors().get(0).getMessage()).isEqualTo("No provider is enabled and available");
		// The same situation over HTTP must be Not Found, not a server error.
		mvc.perform(get("/iiif/3/manifest/object-1")).andExpect(status().isNotFound());
	}
}
