/*
 * Groups two summary records as nested builder classes: one pairs a provider's config entry with
 * its document count, the other holds a domain converter's config entry.
 */
package com.galmetro.rosetta.analytics;

import com.galmetro.rosetta.domain.DomainConverterConfigEntry;
import com.galmetro.rosetta.provider.ProviderConfigEntry;

import lombok.Builder;
import lombok.Data;

/**
 * The summaries the analytics sources report.
 */
public final class SystemSummary {

    private SystemSummary() { }

    @Data
    @Builder
    public static class ProviderSummary {
        private ProviderConfigEntry config;
        private long documentCount;
    }

    @Data
    @Builder
    public static class DomainConverterSummary {
        private DomainConverterConfigEntry config;
    }
}
