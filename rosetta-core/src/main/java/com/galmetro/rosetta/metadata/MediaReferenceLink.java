/*
 * Media metadata object that serves as its own reference link.
 */
package com.galmetro.rosetta.metadata;

public class MediaReferenceLink extends MediaMetadata implements ReferenceLink<MediaMetadata> {

	@Override
	public MediaMetadata getMetadata() {
		return this;
	}

}
