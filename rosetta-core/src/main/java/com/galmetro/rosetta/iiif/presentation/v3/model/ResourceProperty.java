/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

public class ResourceProperty {
}
