/*
 * Analytics source for providers, reporting a provider summary plus a document count.
 */
package com.galmetro.rosetta.analytics;

public interface ProviderAnalyticsSource extends AnalyticsSource<SystemSummary.ProviderSummary> {

    long documentCount();
}
