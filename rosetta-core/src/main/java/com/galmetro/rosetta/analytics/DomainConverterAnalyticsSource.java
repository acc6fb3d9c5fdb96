/*
 * Fixes the analytics summary type to the domain converter summary.
 */
package com.galmetro.rosetta.analytics;

public interface DomainConverterAnalyticsSource extends AnalyticsSource<SystemSummary.DomainConverterSummary> {}
