/*
 * Supplies preset sets of document paths, keyed by template name, for reading Elastic records:
 * "empty" sets nothing, while "ciim_6" and "ciim_7" map the same fields to different path layouts.
 * The ciim_7 set mostly uses "@"-prefixed paths such as "/@admin/id", and it adds a reference-link
 * type, two media types and a fourth simple reference-link path that ciim_6 lacks. Callers get a
 * fresh builder from namedTemplate and may adjust it before building.
 */
package com.galmetro.rosetta.provider.elastic;

import com.galmetro.rosetta.provider.elastic.ElasticDomainConverterConfig.Paths;
import com.galmetro.rosetta.provider.elastic.ElasticDomainConverterConfig.Paths.MediaArtifact;
import com.galmetro.rosetta.provider.elastic.ElasticDomainConverterConfig.Paths.PathsBuilder;
import com.galmetro.rosetta.provider.elastic.ElasticDomainConverterConfig.Paths.TypedValue;

import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

/**
 * Only static members are used, so the generated no-argument constructor is private and the class
 * cannot be instantiated.
 */
@NoArgsConstructor(access = AccessLevel.PRIVATE)
final class ElasticConfigPaths {
	
	
	/**
	 * These strings are the exact, case-sensitive keys that namedTemplate accepts.
	 */
	private final static String
		NAMED_TEMPLATE_EMPTY_NAME = "empty",
		NAMED_TEMPLATE_CIIM_6_NAME = "ciim_6",
		NAMED_TEMPLATE_CIIM_7_NAME = "ciim_7";
	
	/**
	 * Suppliers are stored rather than built Paths objects, so each lookup runs the chain again
	 * and returns a new builder; changes one caller makes never carry over to the next lookup.
	 */
	private final static Supplier<PathsBuilder>
		NAMED_TEMPLATE_EMPTY_PATHS = Paths::builder,
		
		NAMED_TEMPLATE_CIIM_7_PATHS = () ->
			Paths.builder()
				// Instance
				.id("/@admin/id")
				.summaryTitle("/summary/title")
				.title("/title")
				.description("/description")
				.identifier("/identifier")
				
				// Instance base_types
				.baseType("/@datatype/base")
				.subType("/@datatype/sub")
				.referenceLinkBaseType("/@datatype/base")
				.mediaBaseType("media")
				.referenceLinkType("/@type")
				.mediaType("image")
				.mediaType("video")
				
				// Rules
				.parent("/parent")
				.topic("/topic")
				.media("/multimedia")
				.artifact("/@processed")
				.typedValue(TypedValue.builder().primary("/primary").type("/type").value("/value").build())
				.mediaArtifact(MediaArtifact.builder()
					.format("/format")
					.location("/location")
					.dimensions("/measurements/dimensions")
					.dimensionType("/dimension")
					.dimensionValue("/value")
					.build()
				)
				.simpleReferenceLinkPath("/@admin")
				.simpleReferenceLinkPath("/summary/title")
				.simpleReferenceLinkPath("/@link")
				.simpleReferenceLinkPath("/@entity")
				,
				
		NAMED_TEMPLATE_CIIM_6_PATHS = () ->
			Paths.builder()
				// Instance
				.id("/admin/id")
				.summaryTitle("/summary_title")
				.title("/title")
				.description("/description")
				.identifier("/identifier")
				
				// Instance base_types
				.baseType("/type/base")
				.subType("/type/type")
				.referenceLinkBaseType("/type")
				.mediaBaseType("media")
				
				// Rules
				.parent("/parent")
				.topic("/topic")
				.media("/multimedia")
				.artifact("/processed")
				.typedValue(TypedValue.builder().primary("/primary").type("/type").value("/value").build())
				.mediaArtifact(MediaArtifact.builder()
					.format("/format")
					.location("/location")
					.dimensions("/measurements/dimensions")
					.dimensionType("/dimension")
					.dimensionValue("/value")
					.build()
				)
				.simpleReferenceLinkPath("/admin")
				.simpleReferenceLinkPath("/summary_title")
				.simpleReferenceLinkPath("/@link")
				;
	
	/**
	 * Map.of gives an immutable map, so no template can be added or replaced at runtime.
	 */
	private final static Map<String, Supplier<PathsBuilder>> NAMED_TEMPLATES = Map.of(
		NAMED_TEMPLATE_EMPTY_NAME, NAMED_TEMPLATE_EMPTY_PATHS,
		NAMED_TEMPLATE_CIIM_6_NAME, NAMED_TEMPLATE_CIIM_6_PATHS,
		NAMED_TEMPLATE_CIIM_7_NAME, NAMED_TEMPLATE_CIIM_7_PATHS
	);
	
	/**
	 * Return's a pre-defined Elastic Paths template.
	 *
	 * @param name name of the template to create, will be mapped to an internally stored template (see "NAMED_TEMPLATE_*" Strings)
	 * @return The template as a builder to allow any modifications or extensions to it before building.
	 */
	public static PathsBuilder namedTemplate(final String name) {
		// An unknown name makes get return null, the first map turns that into an empty Optional,
		// and orElseThrow raises the error; for example, "ciim_8" fails with "Named template not
		// defined for name 'ciim_8'".
		return Optional.of(NAMED_TEMPLATES)
			.map( m -> m.get(name) )
			.map( Supplier::get )
			.orElseThrow( () -> new RuntimeException(String.format("Named template not defined for name '%s'", name) ) );
	}
}
