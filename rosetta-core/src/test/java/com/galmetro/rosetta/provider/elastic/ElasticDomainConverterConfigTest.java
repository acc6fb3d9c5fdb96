/*
 * Sets up a second Elasticsearch provider entry that copies the first configured provider's
 * properties, points it at the ciim6 index and names a ciim6 domain converter. For each call,
 * convert builds a DataServiceImpl by hand with that provider and an elastic-default converter
 * carrying the given properties. The single seeded record is fetched by an empty request and
 * converted, so each test only varies the converter properties and reads the resulting Metadata.
 * One test uses the ciim_6 template alone, and the other stacks inline paths, a classpath resource
 * and a file on top of it.
 */
package com.galmetro.rosetta.provider.elastic;

import static org.assertj.core.api.Assertions.assertThat;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.core.DataServiceImpl;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.domain.DomainConverterFactory;
import com.galmetro.rosetta.metadata.MediaArtifact;
import com.galmetro.rosetta.metadata.MediaMetadata;
import com.galmetro.rosetta.metadata.MediaReferenceLink;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.metadata.MetadataReferenceLink;
import com.galmetro.rosetta.metadata.SimpleReferenceLink;
import com.galmetro.rosetta.provider.ProviderConfigEntry;
import com.galmetro.rosetta.provider.ProviderFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The elastic-default converter on a CIIM 6 record (records/old-1.json in the index ciim6), with
 * its properties read camelCase and its paths layered: template, inline, resource, file.
 */
@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ElasticDomainConverterConfigTest {

	@Autowired
	private RosettaConfig config;

	@Autowired
	private List<ProviderFactory<?>> providerFactories;

	@Autowired
	private List<DomainConverterFactory<?>> domainConverterFactories;

	/**
	 * Set once in seed and shared by both tests.
	 */
	private ProviderConfigEntry provider;

	@BeforeAll
	void seed() throws Exception {
		provider = new ProviderConfigEntry();
		provider.setName("ciim6");
		provider.setType("elasticsearch");
		provider.setDomainConverter("ciim6");
		// Copying into a new HashMap keeps the "index" change on this entry and out of the
		// configured provider's map.
		provider.setProperties(new HashMap<>(config.getProviders().get(0).getProperties()));
		provider.getProperties().put("index", "ciim6");
		ElasticRecords.seed(provider, "old-1");
	}

	/**
	 * A fresh RosettaConfig holding only this provider and converter, so the provider's "ciim6"
	 * converter name resolves to the converter built here. With one record in the index, an empty
	 * request returns it at index 0.
	 */
	private Metadata convert(Map<Object, Object> properties) {
		DomainConverterConfigEntry converter = new DomainConverterConfigEntry();
		converter.setName("ciim6");
		converter.setType("elastic-default");
		converter.setProperties(properties);
		RosettaConfig rosetta = new RosettaConfig();
		rosetta.setProviders(List.of(provider));
		rosetta.setDomainConverters(List.of(converter));
		return new DataServiceImpl(rosetta, providerFactories, domainConverterFactories, List.of())
			.performRequest(RosettaRequest.builder().build())
			.getMetadata().get(0);
	}

	@Test
	void theCiim6TemplateReadsCiim6Records() {
		// With the template alone, parent and media links come back as MetadataReferenceLink, and
		// the artifact carries the location "old/1.jpg" and the width 800.
		Metadata metadata = convert(Map.of("baseConfig", "ciim_6"));

		assertThat(metadata.getId()).isEqualTo("old-1");
		assertThat(metadata.getSummaryTitle()).isEqualTo("Old harbour");
		assertThat(metadata.getSubType()).containsExactly("photograph");
		assertThat(metadata.getParent().get(0)).isInstanceOf(MetadataReferenceLink.class);
		assertThat(metadata.getMedia().get(0)).isInstanceOf(MetadataReferenceLink.class);
		MediaArtifact large = ((MediaMetadata) metadata).getArtifact().get(0);
		assertThat(large.getLocation()).isEqualTo("old/1.jpg");
		assertThat(large.getWidth()).isEqualTo(800);
	}

	@Test
	void laterLayersWinFieldByFieldAndSimpleLinkPathsAddUp() {
		// The layers apply in the order template, inline, resource, file, and a field set by
		// several layers takes the last value, which is why the summary title carries the "(file)"
		// suffix. Once a referenceLinkBaseType path is given, media links come back as
		// MediaReferenceLink.
		Metadata metadata = convert(Map.of(
			"baseConfig", "ciim_6",
			"paths", Map.of("summaryTitle", "/summary_title", "subType", "/kinds", "referenceLinkBaseType", "/type/base",
				"mediaArtifact", Map.of("location", "/location", "dimensions", "/measurements/dimensions", "dimensionType", "/dimension", "dimensionValue", "/value")),
			"resource", "paths/ciim6-overlay.json",
			"filePath", "src/test/resources/paths/ciim6-file.json"));

		assertThat(metadata.getId()).isEqualTo("old-1");
		assertThat(metadata.getSummaryTitle()).isEqualTo("Old harbour (file)");
		assertThat(metadata.getSubType()).containsExactly("print");
		assertThat(metadata.getMedia().get(0)).isInstanceOf(MediaReferenceLink.class);
		// The resource adds /note to the template's simple paths.
		assertThat(metadata.getParent().get(0)).isInstanceOf(SimpleReferenceLink.class);
		assertThat(metadata.getParent().get(0).getId()).isEqualTo("coll-6");
		// The inline media artifact paths replace the template's, which read the format.
		MediaArtifact large = ((MediaMetadata) metadata).getArtifact().get(0);
		assertThat(large.getWidth()).isEqualTo(800);
		// The inline mediaArtifact map gives no format path, and it replaces the template's
		// artifact paths as a whole, so the format is null while the width still comes through.
		assertThat(large.getFormat()).isNull();
	}
}
