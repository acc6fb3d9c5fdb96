/*
 * Static conversions from sparse forms into the full model. String maps become LanguageMaps keyed
 * by Language, and metadata pairs become LabelledValues. Lists of sparse resources are built with
 * indexed ids, and media artifacts are turned into URLs. The list and map conversions return null
 * for null input instead of an empty value.
 */
package com.galmetro.rosetta.iiif.presentation.v3.sparse.model;

import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationConfig;
import com.galmetro.rosetta.iiif.presentation.v3.IIIFPresentationHelper;
import com.galmetro.rosetta.iiif.presentation.v3.ResourceIdFactory;
import com.galmetro.rosetta.iiif.presentation.v3.model.DefaultLanguageMap;
import com.galmetro.rosetta.iiif.presentation.v3.model.LabelledValue;
import com.galmetro.rosetta.iiif.presentation.v3.model.Language;
import com.galmetro.rosetta.iiif.presentation.v3.model.LanguageMap;
import com.galmetro.rosetta.iiif.presentation.v3.model.Resource;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveMetadata;
import com.galmetro.rosetta.iiif.presentation.v3.sparse.serialisation.AdaptiveStringMap;
import com.galmetro.rosetta.metadata.MediaArtifact;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.springframework.web.util.DefaultUriBuilderFactory;

public class SparseResourceHelper {

	/**
	 * The default language's BCP47 code is handed to getStringMap, and each returned code key is
	 * resolved with Language.forCode. A null defaultLanguage fails here whenever map is non-null.
	 * If two codes resolve to the same Language, Collectors.toMap throws IllegalStateException.
	 */
	public static LanguageMap toLanguageMap(AdaptiveStringMap map, Language defaultLanguage) {
		if (map == null) return null;
		
		return new DefaultLanguageMap(
				map.getStringMap(defaultLanguage.getBCP47Code()).entrySet().stream()
				.collect(Collectors.toMap(e -> Language.forCode(e.getKey()), Map.Entry::getValue))
		);
		
	}
	
	/**
	 * Each key/value pair is converted with the same default language, and entries keep the order
	 * of getMetadata.
	 */
	public static List<LabelledValue> toMetadata(AdaptiveMetadata metadata, Language defaultLanguage) {
		if (metadata == null) return null;
		
		return metadata.getMetadata().stream()
			.map(e -> new LabelledValue(
					toLanguageMap(e.getKey(), defaultLanguage),
					toLanguageMap(e.getValue(), defaultLanguage)
			))
			.collect(Collectors.toList());
	}
	
	/**
	 * The index is fixed before null results are filtered out. If the element at index 1 builds to
	 * null, the kept resources still carry the ids for indexes 0 and 2.
	 */
	public static <T extends Resource, U extends SparseResource<? extends T>> List<T> toResources(List<U> resources, String parentId, String key, IIIFPresentationConfig config, ResourceIdFactory idFactory) {
		if (resources == null) return null;
		
		return IntStream.range(0, resources.size())
			.mapToObj(idx -> resources.get(idx).buildResource(idFactory.getResourceId(parentId, key, idx), config, idFactory))
			.filter(Objects::nonNull)
			.collect(Collectors.toList());
	}
	
	/**
	 * Only an artifact named exactly "zoom" gets an IIIF image URL; every other name, including
	 * null, gets an external media URL.
	 */
	public static String getContentResourceId(MediaArtifact artifact, IIIFPresentationConfig config) {
		if (Objects.equals(artifact.getName(), "zoom")) {
			return SparseResourceHelper.buildIIIFMediaId(config.getIIIFMediaBaseUrl(), artifact.getLocation());
		} else {
			return IIIFPresentationHelper.buildExternalMediaId(
					config.getExternalMediaBaseUrl(),
					artifact.getLocation()
			);
		}
	}
	
	/**
	 * The location fills the {location} template variable, so location "abc" yields baseUrl
	 * followed by /abc/full/max/0/default.jpg.
	 */
	public static String buildIIIFMediaId(String baseUrl, String location) {
		return new DefaultUriBuilderFactory(baseUrl)
				.builder()
				.path("/{location}/full/max/0/default.jpg")
				.build(location)
				.toString();
	}
	
}
