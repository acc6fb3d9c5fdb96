/*
 * Builds iiif glyphs the way configured entries become glyphs: GlyphConfigEntry objects pass
 * through TypedEntityProducer, with the autowired factory as the only candidate. One test runs a
 * built glyph on Metadata whose source is read from a record file and whose detail already holds a
 * nested map. The other feeds four entries and expects only the fully valid one to come back.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.transform;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.TypedEntityFactory.TypedEntityProducer;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.transform.Glyph;
import com.galmetro.rosetta.transform.GlyphConfigEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The iiif glyph as the DataService builds it: through its factory bean and the entity producer.
 */
@SpringBootTest
class SparseManifestGlyphTest {

	private static final String SPEC = "src/main/resources/manifest-spec.json";

	@Autowired
	private SparseManifestGlyph.Factory factory;

	private static GlyphConfigEntry entry(Map<Object, Object> properties) {
		GlyphConfigEntry entry = new GlyphConfigEntry();
		entry.setName("manifest");
		entry.setType("iiif");
		entry.setProperties(properties);
		return entry;
	}

	/**
	 * Each entry is offered to the single factory, and the result holds only the glyphs the
	 * factory actually produced.
	 */
	private List<Glyph> produce(GlyphConfigEntry... entries) {
		return new TypedEntityProducer<Glyph>().produceTypedEntities(List.of(factory), List.of(entries));
	}

	@Test
	@SuppressWarnings("unchecked")
	void storesTheSparseManifestUnderTheDottedPathInTheDetail() throws Exception {
		Glyph glyph = produce(entry(Map.of("path", "iiif.manifest", "use_source", true, "spec", SPEC))).get(0);
		Metadata metadata = new Metadata();
		metadata.setSource(new ObjectMapper().readValue(ElasticRecords.resource("/records/object-1.json"), Map.class));
		// The detail is built from mutable HashMaps at both levels so the glyph can write into the
		// existing "iiif" map. The "other" key then shows that the glyph merges into that map
		// instead of replacing it.
		metadata.setDetail(new HashMap<>(Map.of("iiif", new HashMap<>(Map.of("other", "kept")))));

		Map<Object, Object> detail = glyph.transform(metadata).getDetail();

		// The dotted path "iiif.manifest" ends up as nested keys, with "manifest" inside "iiif".
		Map<String, Object> manifest = (Map<String, Object>) ((Map<Object, Object>) detail.get("iiif")).get("manifest");
		assertThat((Map<Object, Object>) detail.get("iiif")).containsEntry("other", "kept");
		// The label here is a plain list with no language key, unlike the language maps the
		// endpoint serves.
		assertThat(manifest).containsEntry("type", "manifest").containsEntry("label", List.of("Harbour at dawn"));
		assertThat((List<?>) manifest.get("items")).hasSize(2);
	}

	@Test
	void aConfigWithoutPathOrWithAMissingOrUnreadableSpecFileIsSkipped() {
		// In order: no path, a spec file that does not exist, a file that is not a JSON spec, and
		// a valid entry. Only the last should produce a glyph.
		List<Glyph> glyphs = produce(
			entry(Map.of("spec", SPEC)),
			entry(Map.of("path", "manifest", "spec", "no-such-spec.json")),
			entry(Map.of("path", "manifest", "spec", "pom.xml")),
			entry(Map.of("path", "manifest", "spec", SPEC)));

		assertThat(glyphs).hasSize(1);
	}
}
