/*
 * Factory that builds typed providers from provider config entries.
 */
package com.galmetro.rosetta.provider;

import com.galmetro.rosetta.TypedEntityFactory;

public interface ProviderFactory<ProviderType extends Provider<?>> extends TypedEntityFactory<ProviderType, ProviderConfigEntry> {
}
