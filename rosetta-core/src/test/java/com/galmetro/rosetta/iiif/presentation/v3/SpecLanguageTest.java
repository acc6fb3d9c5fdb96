/*
 * Boots the full application with one iiif glyph named manifest and checks the JSON that the
 * manifest endpoint returns for one seeded record. The glyph properties set the path the manifest
 * is stored under, make it build from the record source, and point it at a spec in the test
 * resources. The plugin property makes de the language that bare labels are keyed under. With the
 * per-class lifecycle, seed runs once as an instance method before all tests, so every request
 * reads the same indexed record. Each test fetches the manifest, or a path inside it, through
 * manifest() and asserts on JSON paths of the response.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import static org.hamcrest.Matchers.contains;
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
import org.springframework.test.web.servlet.ResultActions;

/**
 * The spec components through the iiif glyph and the endpoint, with specs/spec-language.json on
 * records/object-3.json: its multimedia entries have sequences 2, none and 1.
 */
@SpringBootTest(properties = {
	"rosetta.plugins.iiif.default-language=de",
	"rosetta.glyphs[0].name=manifest",
	"rosetta.glyphs[0].type=iiif",
	"rosetta.glyphs[0].properties.path=manifest",
	"rosetta.glyphs[0].properties.use_source=true",
	"rosetta.glyphs[0].properties.spec=src/test/resources/specs/spec-language.json",
})
@AutoConfigureMockMvc
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class SpecLanguageTest {

	// The absolute id the endpoint is expected to emit, host and port included; each nested
	// resource id is asserted as this prefix plus its own path.
	private static final String MANIFEST = "http://localhost:8080/iiif/3/manifest/object-3";

	@Autowired
	private MockMvc mvc;

	@Autowired
	private RosettaConfig config;

	// Seeds the first configured provider, which is the one the endpoint reads from.
	@BeforeAll
	void seed() throws Exception {
		ElasticRecords.seed(config.getProviders().get(0), "object-3");
	}

	// The path is appended to the manifest route, so "" fetches the whole manifest and
	// "/structures/0" fetches one range; every call fails unless the status is 200.
	private ResultActions manifest(String path) throws Exception {
		return mvc.perform(get("/iiif/3/manifest/object-3" + path)).andExpect(status().isOk());
	}

	@Test
	void structuresHoldRangesOfCanvasesAndNestedRanges() throws Exception {
		// The first range holds three canvases and then a nested range at index 3; each child id
		// extends its parent's id with /items/n, down to the second level.
		manifest("")
			.andExpect(jsonPath("$.structures[0].id").value(MANIFEST + "/structures/0"))
			.andExpect(jsonPath("$.structures[0].type").value("Range"))
			.andExpect(jsonPath("$.structures[0].items[*].type").value(contains("Canvas", "Canvas", "Canvas", "Range")))
			.andExpect(jsonPath("$.structures[0].items[3].id").value(MANIFEST + "/structures/0/items/3"))
			.andExpect(jsonPath("$.structures[0].items[3].items[0].id").value(MANIFEST + "/structures/0/items/3/items/0"));
		// A range fetched on its own carries the presentation context at its top level, and its
		// label is keyed under de, the configured default language.
		manifest("/structures/0")
			.andExpect(jsonPath("$['@context']").value("http://iiif.io/api/presentation/3/context.json"))
			.andExpect(jsonPath("$.label.de[0]").value("Three views of a bridge"));
		// A canvas reached through a range path resolves to that path as its id and keeps the
		// Canvas type.
		manifest("/structures/0/items/0")
			.andExpect(jsonPath("$.id").value(MANIFEST + "/structures/0/items/0"))
			.andExpect(jsonPath("$.type").value("Canvas"));
	}

	@Test
	void thumbnailsComeFromPathsLiteralsAndTemplatesAndEmptyOnesAreLeftOut() throws Exception {
		// The expected length of 2 means that entries which come out empty are dropped. Going by
		// the test's name, the entries come from paths, literals and templates: the first has full
		// image fields, and the second has the id "Page 3" and the width 3.
		manifest("")
			.andExpect(jsonPath("$.thumbnail.length()").value(2))
			.andExpect(jsonPath("$.thumbnail[0].id").value("thumbs/bridge.jpg"))
			.andExpect(jsonPath("$.thumbnail[0].type").value("Image"))
			.andExpect(jsonPath("$.thumbnail[0].format").value("image/jpeg"))
			.andExpect(jsonPath("$.thumbnail[0].width").value(300))
			.andExpect(jsonPath("$.thumbnail[0].height").value(200))
			.andExpect(jsonPath("$.thumbnail[1].id").value("Page 3"))
			.andExpect(jsonPath("$.thumbnail[1].width").value(3));
	}

	@Test
	void sortOrdersBySequenceAndPlacesTheUnorderedFirstLastOrNowhere() throws Exception {
		// Worked through the sequences: Side has 2, Front has 1 and Detail has none. Descending
		// with unordered last gives Side, Front, Detail. Ascending with unordered first gives
		// Detail, Front, Side. Ascending with unordered none drops Detail and leaves Front, Side.
		// The [0:3] slice takes the three canvases and leaves out the nested range at index 3.
		manifest("")
			// desc, unordered last
			.andExpect(jsonPath("$.items[*].label.de[0]").value(contains("Side", "Front", "Detail")))
			// asc, unordered first
			.andExpect(jsonPath("$.structures[0].items[0:3].label.de[0]").value(contains("Detail", "Front", "Side")))
			// asc, unordered none
			.andExpect(jsonPath("$.structures[0].items[3].items[*].label.de[0]").value(contains("Front", "Side")));
	}

	@Test
	void fallbackTakesTheFirstStrategyMeetingItsRequirementsAndForEachMapsEachValue() throws Exception {
		// All three media entries become canvases, but their bodies show that a strategy is chosen
		// per item. Side gets a direct media URL. Front gets an image-service URL in which the
		// slashes of its file path are encoded as %2F, and its canvas is given a width of 2000.
		manifest("")
			.andExpect(jsonPath("$.items.length()").value(3))
			.andExpect(jsonPath("$.items[0].items[0].items[0].body.id").value("http://localhost:8080/media/objects/3/side.jpg"))
			.andExpect(jsonPath("$.items[1].items[0].items[0].body.id").value("http://localhost:8080/iiif/image/3/objects%2F3%2Ffront.tif/full/max/0/default.jpg"))
			.andExpect(jsonPath("$.items[1].width").value(2000));
	}

	@Test
	void bareLabelsTakeTheDefaultLanguageKeyedOnesKeepTheirsAndMetadataLabelsStayLiteral() throws Exception {
		// The bare label lands under de. The summary keeps its fr key and gets no de copy. The
		// first metadata label stays the literal "Identifier" under de, while the second keeps its
		// fr key.
		manifest("")
			.andExpect(jsonPath("$.label.de[0]").value("Three views of a bridge"))
			.andExpect(jsonPath("$.summary.fr[0]").value("Pont en trois vues"))
			.andExpect(jsonPath("$.summary.de").doesNotExist())
			.andExpect(jsonPath("$.metadata[0].label.de[0]").value("Identifier"))
			.andExpect(jsonPath("$.metadata[0].value.de[0]").value("ACC 9:3"))
			.andExpect(jsonPath("$.metadata[1].label.fr[0]").value("Titre"))
			.andExpect(jsonPath("$.metadata[1].value.fr[0]").value("Pont en trois vues"));
	}
}
