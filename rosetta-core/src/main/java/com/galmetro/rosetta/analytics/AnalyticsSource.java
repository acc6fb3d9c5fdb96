/*
 * Defines a source that reports an analytics summary of a chosen type.
 */
package com.galmetro.rosetta.analytics;

interface AnalyticsSource<SummaryType> {
    SummaryType summary();
}
