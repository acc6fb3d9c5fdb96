package com.galmetro.rosetta.iiif.presentation.v3.model;

/**
 * A metadata entry or required statement, written as {"label": {...}, "value": {...}}.
 */
public record LabelledValue(LanguageMap label, LanguageMap value) {
}
