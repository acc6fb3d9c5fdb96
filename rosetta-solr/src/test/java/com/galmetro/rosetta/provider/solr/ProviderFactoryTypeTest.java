/*
 * Checks which ProviderFactory beans, as injected by a Spring context started with the solr
 * profile, accept each type string through buildsType. Exact-match assertions pin both the count
 * and the identity of the accepting factories.
 */
package com.galmetro.rosetta.provider.solr;

import static org.assertj.core.api.Assertions.assertThat;

import com.galmetro.rosetta.provider.ProviderFactory;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

/**
 * Which provider factory builds each type, with all three modules' factories in one context.
 */
@SpringBootTest
@ActiveProfiles("solr")
class ProviderFactoryTypeTest {

	@Autowired
	private List<ProviderFactory<?>> factories;

	/**
	 * Returns the simple class names of every injected factory whose buildsType accepts the type.
	 * An empty list means no factory claims it, and two names mean an ambiguous type.
	 */
	private List<String> buildersOf(String type) {
		return factories.stream()
			.filter(factory -> factory.buildsType(type))
			.map(factory -> factory.getClass().getSimpleName())
			.toList();
	}

	@Test
	void eachTypeIsBuiltByItsFactoryOnly() {
		// Only versions 7.10 through 7.16.3 are expected to go to the 7.x factory.
		for (String type : List.of("elasticsearch:7.10", "elasticsearch:7.16.3")) {
			assertThat(buildersOf(type)).as(type).containsExactly("Elastic7xProviderFactory");
		}
		// A bare type, a major version above 7 and 7.17.10 must all resolve to the general factory
		// alone.
		for (String type : List.of("elasticsearch", "elasticsearch:8.11", "elasticsearch:7.17.10")) {
			assertThat(buildersOf(type)).as(type).containsExactly("ElasticProviderFactory");
		}
		// The lookup is expected to ignore case, so "SOLR" resolves the same as "solr".
		for (String type : List.of("solr", "SOLR")) {
			assertThat(buildersOf(type)).as(type).containsExactly("SolrProviderFactory");
		}
		// These only assert that the wrong factory stays out. For 7.16.2 the general factory must
		// not claim it, while 7.9 and 7.17.1 must not go to the 7.x factory.
		for (String type : List.of("elasticsearch:7.9", "elasticsearch:7.17.1", "elasticsearch:7.16.2")) {
			assertThat(buildersOf(type)).as(type).doesNotContain(type.equals("elasticsearch:7.16.2") ? "ElasticProviderFactory" : "Elastic7xProviderFactory");
		}
	}
}
