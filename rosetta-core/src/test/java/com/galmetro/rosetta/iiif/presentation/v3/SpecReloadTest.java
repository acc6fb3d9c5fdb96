/*
 * Runs the application with one iiif glyph whose spec is a copy under target, then rewrites that
 * copy between requests to see how the endpoint follows it. The copy is made and the glyph
 * properties are registered in the dynamic property source, before the context starts, so the
 * glyph reads the copy from the first request on. Each rewrite also moves the file's modification
 * time forward. The test expects a valid spec to change the next manifest and an unparsable one to
 * leave the last good spec in use.
 */
package com.galmetro.rosetta.iiif.presentation.v3;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.core.RosettaConfig;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The glyph reads a copy of the shipped spec that the test then changes on disk.
 */
@SpringBootTest
@AutoConfigureMockMvc
class SpecReloadTest {

	/**
	 * A relative path, so it resolves against the working directory of the test run.
	 */
	private static final Path SPEC = Path.of("target", "reload-spec.json");

	@Autowired
	private MockMvc mvc;

	@Autowired
	private RosettaConfig config;

	@DynamicPropertySource
	static void glyphOnACopyOfTheSpec(DynamicPropertyRegistry registry) throws IOException {
		// REPLACE_EXISTING lets a rerun overwrite a copy that an earlier run edited, so each run
		// starts from the shipped spec.
		Files.copy(Path.of("src/main/resources/manifest-spec.json"), SPEC, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		registry.add("rosetta.glyphs[0].name", () -> "manifest");
		registry.add("rosetta.glyphs[0].type", () -> "iiif");
		registry.add("rosetta.glyphs[0].properties.path", () -> "manifest");
		registry.add("rosetta.glyphs[0].properties.use_source", () -> "true");
		registry.add("rosetta.glyphs[0].properties.spec", SPEC::toString);
	}

	/**
	 * Writes the spec with a modification time later than any before it.
	 */
	private static void rewriteSpec(String content, long secondsLater) throws IOException {
		Files.writeString(SPEC, content);
		File file = SPEC.toFile();
		// The time is pushed ahead by secondsLater times 1000 ms, for example 10 gives 10000 ms,
		// so the second rewrite (20) is later than the first even when both writes fall within the
		// same clock tick.
		file.setLastModified(System.currentTimeMillis() + secondsLater * 1000);
	}

	@Test
	void aChangedSpecChangesTheNextManifestAndABrokenOneKeepsTheLastGood() throws Exception {
		ElasticRecords.seed(config.getProviders().get(0), "object-1");
		mvc.perform(get("/iiif/3/manifest/object-1")).andExpect(jsonPath("$.label.en[0]").value("Harbour at dawn"));

		// This spec only maps the label to the first identifier value, so the label becomes "ACC
		// 1/2" and the manifest has no items at all.
		rewriteSpec("{\"type\": \"manifest\", \"label\": \"$.identifier[0].value\"}", 10);
		mvc.perform(get("/iiif/3/manifest/object-1"))
			.andExpect(jsonPath("$.label.en[0]").value("ACC 1/2"))
			.andExpect(jsonPath("$.items").doesNotExist());

		// The JSON is cut off and cannot be parsed. The label stays "ACC 1/2", which comes from
		// the last valid spec and not from the shipped one.
		rewriteSpec("{\"type\": \"manifest\", \"label\": ", 20);
		mvc.perform(get("/iiif/3/manifest/object-1")).andExpect(jsonPath("$.label.en[0]").value("ACC 1/2"));
	}
}
