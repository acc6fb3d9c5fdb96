/*
 * Runs the service with manifests keyed by an identifier and checks lookup over HTTP as well as
 * the error for incomplete key configuration. Before the tests it seeds object-1 and object-3 into
 * the first configured provider's index, so the search must pick the record by identifier value
 * alone.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.error.RosettaException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Manifests keyed by an identifier of type "accession": records/object-3.json has "ACC 9:3", whose
 * space and colon the Lucene query escapes.
 */
@SpringBootTest(properties = {
	"rosetta.plugins.iiif.manifest-key.key-type=IDENTIFIER",
	"rosetta.plugins.iiif.manifest-key.identifier-type=accession",
	"rosetta.plugins.iiif.identifier-query-string=identifier.type.keyword:%s AND identifier.value.keyword",
})
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class IdentifierKeyTest {

	@Autowired
	private MockMvc mvc;

	@Autowired
	private RosettaConfig config;

	// Runs once because of the per-class lifecycle, which lets @BeforeAll be non-static and use
	// the injected config.
	@BeforeAll
	void seed() throws Exception {
		// Uses the first provider entry from the application's own configuration, so the real
		// Elasticsearch must be reachable.
		ElasticRecords.seed(config.getProviders().get(0), "object-1", "object-3");
	}

	@Test
	void theManifestIsFoundByIdentifierAndKeyedByIt() throws Exception {
		// Passed as a URI variable so MockMvc encodes the space and colon; the expected manifest
		// id holds the key unencoded.
		mvc.perform(get("/iiif/3/manifest/{key}", "ACC 9:3"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.id").value("http://localhost:8080/iiif/3/manifest/ACC 9:3"))
			.andExpect(jsonPath("$.label.en[0]").value("Three views of a bridge"));
		// With identifier keys, the record id is no longer a key that finds anything.
		mvc.perform(get("/iiif/3/manifest/object-3")).andExpect(status().isNotFound());
	}

	@Test
	void withoutAnIdentifierTypeTheRequestFails() {
		// Built by hand, outside Spring, with identifier keys but no identifier type.
		IIIFPresentationConfig.KeyConfig key = new IIIFPresentationConfig.KeyConfig();
		key.setKeyType(IIIFPresentationConfig.KeyConfig.KeyType.IDENTIFIER);
		IIIFPresentationConfig noType = new IIIFPresentationConfig();
		noType.setManifestKey(key);

		// Pins the exact RosettaException message, so changing the wording breaks this test.
		assertThatThrownBy(() -> new IIIFRequestConverter(noType).convert(IIIFRequest.builder()
				.type(IIIFRequest.RequestType.MANIFEST_KEY).value("ACC 9:3").build()))
			.isInstanceOf(RosettaException.class)
			.hasMessage("Use identifier is true but identifier type is not set");
	}
}
