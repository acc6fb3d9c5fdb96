/*
 * Plain metadata object that serves as its own reference link.
 */
package com.galmetro.rosetta.metadata;

public class MetadataReferenceLink extends Metadata implements ReferenceLink<Metadata> {

	@Override
	public Metadata getMetadata() {
		return this;
	}

}
