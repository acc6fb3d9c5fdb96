/*
 * Source of domain objects for a request; it is always available and enabled unless overridden,
 * and it carries its config entry.
 */
package com.galmetro.rosetta.provider;

import com.galmetro.rosetta.Named;
import com.galmetro.rosetta.Priority;
import com.galmetro.rosetta.RosettaRequest;

public interface Provider<DomainClass> extends Named, Priority {
  
  ProviderResponse<DomainClass> executeRequest(RosettaRequest request);

  default boolean available() {
    return true;
  }
  
  default boolean enabled() {
    return true; // Assume default enabled.
  }
  
  ProviderConfigEntry config();
}
