/*
 * Seeds three records into the first configured provider and fetches each one by id through the
 * autowired DataService, which runs the search and converts the hit. The object record checks
 * typed values and the three kinds of reference link. The media record checks that it becomes
 * MediaMetadata with artifacts. The last record lacks a base type, and some of its artifacts lack
 * dimensions. The per-class lifecycle lets the instance seed method run once for all tests.
 */
package com.galmetro.rosetta.provider.elastic;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.galmetro.rosetta.ElasticRecords;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.core.DataService;
import com.galmetro.rosetta.core.RosettaConfig;
import com.galmetro.rosetta.metadata.MediaArtifact;
import com.galmetro.rosetta.metadata.MediaMetadata;
import com.galmetro.rosetta.metadata.MediaReferenceLink;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.metadata.MetadataReferenceLink;
import com.galmetro.rosetta.metadata.SimpleReferenceLink;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The elastic-default converter (CIIM 7 template) as the DataService hands it each hit.
 */
@SpringBootTest
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ElasticDomainConverterTest {

	@Autowired
	private DataService dataService;

	@Autowired
	private RosettaConfig config;

	@BeforeAll
	void seed() throws Exception {
		ElasticRecords.seed(config.getProviders().get(0), "object-1", "media-1", "plain-1");
	}

	/**
	 * Returns the first converted record; a request that found nothing makes get(0) throw instead
	 * of returning null.
	 */
	private Metadata fetch(String id) {
		return dataService.performRequest(RosettaRequest.builder().id(id).build()).getMetadata().get(0);
	}

	@Test
	void convertsAHitIntoMetadataWithTypedValuesAndReferenceLinks() {
		Metadata metadata = fetch("object-1");

		assertThat(metadata.getId()).isEqualTo("object-1");
		assertThat(metadata.getSummaryTitle()).isEqualTo("Harbour at dawn");
		assertThat(metadata.getTitle().get(0).getValue()).isEqualTo("Harbour at dawn");
		assertThat(metadata.getIdentifier().get(0).getType()).isEqualTo("accession number");
		assertThat(metadata.getIdentifier().get(0).getValue()).isEqualTo("ACC 1/2");
		assertThat(metadata.getIdentifier().get(0).getPrimary()).isTrue();
		assertThat(metadata.getBaseType()).isEqualTo("object");
		assertThat(metadata.getSubType()).containsExactly("painting");
		// Besides the typed fields, the raw hit stays on the metadata as its source, with keys
		// such as multimedia kept.
		assertThat(metadata.getSource()).containsKey("multimedia");

		// Only the simple paths: a simple link. More fields: the embedded record, media by base type.
		assertThat(metadata.getParent().get(0)).isInstanceOf(SimpleReferenceLink.class);
		assertThat(metadata.getParent().get(0).getId()).isEqualTo("collection-1");
		assertThat(metadata.getParent().get(0).getSummaryTitle()).isEqualTo("Marine paintings");
		assertThat(metadata.getTopic().get(0)).isInstanceOf(MetadataReferenceLink.class);
		assertThat(metadata.getTopic().get(0).getMetadata().getBaseType()).isEqualTo("term");
		// Both media entries become MediaReferenceLink. Index 1 is the back view, and its first
		// artifact is the one named large.
		assertThat(metadata.getMedia()).hasSize(2).allMatch(MediaReferenceLink.class::isInstance);
		MediaArtifact back = ((MediaReferenceLink) metadata.getMedia().get(1)).getArtifact().get(0);
		assertThat(back.getName()).isEqualTo("large");
		assertThat(back.getLocation()).isEqualTo("objects/1/back.jpg");
	}

	@Test
	void convertsAMediaRecordWithItsArtifacts() {
		Metadata metadata = fetch("media-1");

		assertThat(metadata).isInstanceOf(MediaMetadata.class);
		MediaArtifact zoom = ((MediaMetadata) metadata).getArtifact().get(0);
		assertThat(zoom.getName()).isEqualTo("zoom");
		assertThat(zoom.getFormat()).isEqualTo("image/tiff");
		assertThat(zoom.getWidth()).isEqualTo(4000);
		assertThat(zoom.getHeight()).isEqualTo(3000);
	}

	@Test
	void aRecordWithoutBaseTypeAndArtifactsWithoutDimensionsOrTheirTypeStillConvert() {
		Metadata metadata = fetch("plain-1");

		assertThat(metadata).isNotInstanceOf(MediaMetadata.class);
		assertThat(metadata.getSummaryTitle()).isEqualTo("No type");
		// Missing dimensions stay null rather than 0: "zoom" has neither width nor height, and
		// "large" has only the width 640.
		List<MediaArtifact> artifacts = ((MediaReferenceLink) metadata.getMedia().get(0)).getArtifact();
		assertThat(artifacts).extracting(MediaArtifact::getName, MediaArtifact::getWidth, MediaArtifact::getHeight)
			.containsExactly(tuple("zoom", null, null), tuple("large", 640, null));
	}
}
