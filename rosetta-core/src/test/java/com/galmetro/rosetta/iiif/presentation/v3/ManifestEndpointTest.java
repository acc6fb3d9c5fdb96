/*
 * Exercises the manifest endpoint through MockMvc against records seeded once into the real
 * Elasticsearch index of the first configured provider. It checks the full shape of object-1's
 * manifest, nested resources served by their path under the manifest, records whose ids share a
 * word, equality of manifests built twice, and 404 for unknown keys and paths.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.core.RosettaConfig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The manifest endpoint as the service serves it, on records in the real Elasticsearch.
 */
@SpringBootTest
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ManifestEndpointTest {

	/**
	 * Every expected id is built from this base, with items, pages and annotations addressed by
	 * path segments below it.
	 */
	private static final String MANIFEST = "http://localhost:8080/iiif/3/manifest/object-1";

	@Autowired
	private MockMvc mvc;

	@Autowired
	private RosettaConfig config;

	/**
	 * Used to compare built manifests directly, without going through HTTP.
	 */
	@Autowired
	private IIIFPresentationService presentationService;

	@BeforeAll
	void seed() throws Exception {
		// object-2 is seeded next to object-1 so that a loose match could confuse them, which a
		// test below checks.
		ElasticRecords.seed(config.getProviders().get(0), "object-1", "object-2");
	}

	@Test
	void servesManifestWithOneCanvasPerMultimediaEntry() throws Exception {
		// The first body is an image API URL with the source path percent-encoded
		// (objects/1/front.tif becomes objects%2F1%2Ffront.tif) and carries an ImageService3 whose
		// id is that URL without the /full/max/0/default.jpg tail; the second body is a plain
		// media URL with no service. Metadata index 1 must be the identifier, so entry order is
		// checked too.
		mvc.perform(get("/iiif/3/manifest/object-1"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$['@context']").value("http://iiif.io/api/presentation/3/context.json"))
			.andExpect(jsonPath("$.id").value(MANIFEST))
			.andExpect(jsonPath("$.type").value("Manifest"))
			.andExpect(jsonPath("$.label.en[0]").value("Harbour at dawn"))
			.andExpect(jsonPath("$.summary.en[0]").value("Boats leaving a harbour in early light."))
			.andExpect(jsonPath("$.metadata[1].label.en[0]").value("Identifier"))
			.andExpect(jsonPath("$.metadata[1].value.en[0]").value("ACC 1/2"))
			.andExpect(jsonPath("$.items.length()").value(2))
			.andExpect(jsonPath("$.items[0].id").value(MANIFEST + "/items/0"))
			.andExpect(jsonPath("$.items[0].width").value(4000))
			.andExpect(jsonPath("$.items[0].items[0].type").value("AnnotationPage"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].motivation").value("painting"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].target").value(MANIFEST + "/items/0"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].body.id").value("http://localhost:8080/iiif/image/3/objects%2F1%2Ffront.tif/full/max/0/default.jpg"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].body.format").value("image/tiff"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].body.height").value(3000))
			.andExpect(jsonPath("$.items[0].items[0].items[0].service[0].type").value("ImageService3"))
			.andExpect(jsonPath("$.items[0].items[0].items[0].service[0].id").value("http://localhost:8080/iiif/image/3/objects%2F1%2Ffront.tif"))
			.andExpect(jsonPath("$.items[1].id").value(MANIFEST + "/items/1"))
			.andExpect(jsonPath("$.items[1].items[0].items[0].body.id").value("http://localhost:8080/media/objects/1/back.jpg"))
			.andExpect(jsonPath("$.items[1].items[0].items[0].body.width").value(1200))
			.andExpect(jsonPath("$.items[1].items[0].items[0].service").doesNotExist());
	}

	@Test
	void servesResourcesInsideTheManifest() throws Exception {
		// A canvas is served alone at its path under the manifest, with its own @context.
		mvc.perform(get("/iiif/3/manifest/object-1/items/1"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$['@context']").value("http://iiif.io/api/presentation/3/context.json"))
			.andExpect(jsonPath("$.id").value(MANIFEST + "/items/1"))
			.andExpect(jsonPath("$.type").value("Canvas"))
			.andExpect(jsonPath("$.label.en[0]").value("Back"));
		// Two levels down gives the first annotation page of the first canvas.
		mvc.perform(get("/iiif/3/manifest/object-1/items/0/items/0"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.id").value(MANIFEST + "/items/0/items/0"))
			.andExpect(jsonPath("$.type").value("AnnotationPage"))
			.andExpect(jsonPath("$.items[0].type").value("Annotation"));
	}

	@Test
	void idsThatShareAWordEachGiveTheirOwnRecord() throws Exception {
		// Both are fetched so that a query matching on the word the ids share would return the
		// wrong record for one of them.
		mvc.perform(get("/iiif/3/manifest/object-2"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.label.en[0]").value("Mill by the river"));
		mvc.perform(get("/iiif/3/manifest/object-1"))
			.andExpect(status().isOk())
			.andExpect(jsonPath("$.label.en[0]").value("Harbour at dawn"));
	}

	@Test
	void theSameRecordBuildsEqualManifestsAndCanvases() {
		// Each manifest is built twice through the service; Lombok's equals compares structure, so
		// two builds of object-1 match while object-2 differs.
		assertThat(presentationService.getManifestForKey("object-1")).isEqualTo(presentationService.getManifestForKey("object-1"))
			.isNotEqualTo(presentationService.getManifestForKey("object-2"));
	}

	@Test
	void unknownKeysAndPathsAreNotFound() throws Exception {
		// An unknown record gives 404.
		mvc.perform(get("/iiif/3/manifest/object-404")).andExpect(status().isNotFound());
		// An unknown path segment under a known manifest gives 404.
		mvc.perform(get("/iiif/3/manifest/object-1/nonsense")).andExpect(status().isNotFound());
		// items without an index names a list, not a single resource, so it is not served.
		mvc.perform(get("/iiif/3/manifest/object-1/items")).andExpect(status().isNotFound());
	}
}
