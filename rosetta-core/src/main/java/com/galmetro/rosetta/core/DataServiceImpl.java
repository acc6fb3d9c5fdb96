/*
 * Builds the providers, domain converters and glyphs once, from configuration, when constructed,
 * then serves each request with the first provider in priority order that is enabled and
 * available. The provider's raw results are mapped to ObjectNodes and passed to the converter
 * named in that provider's config entry; a record that fails is left out and its failure is kept.
 * The converted records then pass through each glyph that accepts them, in descending glyph
 * priority, and each glyph sees the output of the one before it. Provider, conversion and glyph
 * errors build up in one list, and the response records the provider count and the transform
 * latency.
 */
package com.galmetro.rosetta.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.RosettaResponse;
import com.galmetro.rosetta.TypedEntityFactory.TypedEntityProducer;
import com.galmetro.rosetta.domain.DomainConverter;
import com.galmetro.rosetta.domain.DomainConverterFactory;
import com.galmetro.rosetta.error.RosettaException;
import com.galmetro.rosetta.metadata.Metadata;
import com.galmetro.rosetta.provider.Provider;
import com.galmetro.rosetta.provider.ProviderFactory;
import com.galmetro.rosetta.provider.ProviderResponse;
import com.galmetro.rosetta.transform.Glyph;
import com.galmetro.rosetta.transform.GlyphFactory;
import com.galmetro.rosetta.transform.TransformResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Runs a request on the highest-priority provider that is enabled and available, converts its
 * results into Metadata with the provider's domain converter, then lets the glyphs transform them.
 */
@Component
public class DataServiceImpl implements DataService {

	private static final Logger log = LoggerFactory.getLogger(DataServiceImpl.class);

	/**
	 * Every result reaches its converter as an ObjectNode, whatever the provider returns.
	 */
	private final ObjectMapper objectMapper = new ObjectMapper();

	/**
	 * Sorted highest priority first; performRequest takes the first usable one, so this order
	 * decides which provider serves.
	 */
	private final List<Provider<?>> providers;
	/**
	 * Keyed by converter name; Collectors.toMap throws IllegalStateException at construction if
	 * two entries share a name.
	 */
	private final Map<String, DomainConverter<?, ?>> domainConverters;
	private final List<Glyph> glyphs;

	public DataServiceImpl(
			RosettaConfig config,
			List<ProviderFactory<?>> providerFactories,
			List<DomainConverterFactory<?>> domainConverterFactories,
			List<GlyphFactory<?>> glyphFactories) {

		// Highest priority first.
		this.providers = new TypedEntityProducer<Provider<?>>()
			.produceTypedEntities(providerFactories, config.getProviders()).stream()
			.sorted(Comparator.comparing(Provider::getPriority, Comparator.reverseOrder()))
			.toList();
		this.domainConverters = new TypedEntityProducer<DomainConverter<?, ?>>()
			.produceTypedEntities(domainConverterFactories, config.getDomainConverters()).stream()
			.collect(Collectors.toMap(DomainConverter::getName, Function.identity()));
		// Sorted like the providers, so a higher-priority glyph transforms a record before a
		// lower-priority one does.
		this.glyphs = new TypedEntityProducer<Glyph>()
			.produceTypedEntities(glyphFactories, config.getGlyphs()).stream()
			.sorted(Comparator.comparing(Glyph::getPriority, Comparator.reverseOrder()))
			.toList();

		log.info("Providers {}, domain converters {}, glyphs {}",
			providers.stream().map(Provider::getName).toList(),
			domainConverters.keySet(),
			glyphs.stream().map(Glyph::getName).toList());
	}

	@Override
	public RosettaResponse performRequest(RosettaRequest request) {
		// Built empty so the no-provider path can return it with only the error set.
		RosettaResponse response = RosettaResponse.builder().build();

		// enabled is tested before available, so available is never called on a disabled provider;
		// findFirst then keeps the highest-priority provider that passes both.
		Optional<Provider<?>> provider = providers.stream()
			.filter(Provider::enabled)
			.filter(Provider::available)
			.findFirst();

		if (provider.isEmpty()) {
			response.setErrors(List.of(new RosettaException("No provider is enabled and available").toRosettaError()));
			return response;
		}

		ProviderResponse<?> providerResponse = provider.get().executeRequest(request);
		// If no converter has this name, get returns null and converter.convert throws for every
		// record, so each record becomes an error below.
		String converterName = provider.get().config().getDomainConverter();
		// Unchecked cast: records are always handed over as ObjectNode, and the output is treated
		// as Metadata.
		@SuppressWarnings("unchecked")
		DomainConverter<ObjectNode, Metadata> converter = (DomainConverter<ObjectNode, Metadata>) domainConverters.get(converterName);

		// A record that fails to convert becomes an error and is left out.
		List<Metadata> results = new ArrayList<>();
		// A copy of the provider's own errors, so conversion failures are added after them.
		List<RosettaException> errors = new ArrayList<>(providerResponse.getErrors());
		for (Object result : providerResponse.getResults()) {
			try {
				// convertValue maps whatever object the provider returned into an ObjectNode; a
				// value that can't be mapped throws and is caught as a conversion error.
				results.add(converter.convert(objectMapper.convertValue(result, ObjectNode.class)));
			} catch (Exception e) {
				errors.add(new RosettaException(String.format("Domain converter '%s' failed to convert a record", converterName), e));
			}
		}

		// Passes the converted results, with the provider's aggregations, stats and found flag, to
		// populate, so the response keeps the provider's outcome but holds Metadata.
		RosettaResponse.populate(response, ProviderResponse.<Metadata>builder()
			.results(results)
			.errors(errors)
			.aggregations(providerResponse.getAggregations())
			.stats(providerResponse.getStats())
			.found(providerResponse.isFound())
			.build());
		// Exactly one provider ran, because the search stops at the first usable one.
		response.getStats().setProviders(1);

		// The transform's errors replace the response's, so they start with the provider's.
		long transformStart = System.currentTimeMillis();
		// Seeded with the same list, which already holds the provider and conversion errors;
		// error(...) adds glyph failures after them.
		TransformResponse.TransformResponseBuilder transformResponse = TransformResponse.builder().errors(errors);
		// Counts successful glyph applications, not records: one record changed by three glyphs
		// adds three.
		int count = 0;
		// Iterates the metadata that the first populate call placed in the response.
		for (Metadata metadata : response.getMetadata()) {
			for (Glyph glyph : glyphs) {
				// Each glyph tests the record as the previous glyph left it, so an earlier
				// transform can decide whether a later glyph applies.
				if (glyph.canTransform(metadata)) {
					try {
						metadata = glyph.transform(metadata);
						count++;
					} catch (Exception e) {
						// On failure the record keeps its state from before this glyph, and the
						// remaining glyphs still run on it.
						log.warn("Glyph {} failed on record {}", glyph.getName(), metadata.getId(), e);
						transformResponse.error(new RosettaException(String.format("Glyph '%s' failed to transform record '%s'", glyph.getName(), metadata.getId()), e));
					}
				}
			}
			// Each record is added once, after all glyphs, even if every glyph failed on it.
			transformResponse.metadata(metadata);
		}

		RosettaResponse.populate(response, transformResponse
			.stats(new TransformResponse.TransformStats(count))
			.build());
		// Wall-clock milliseconds over the glyph loop and the second populate.
		response.getStats().setTransformationLatency(System.currentTimeMillis() - transformStart);

		return response;
	}
}
