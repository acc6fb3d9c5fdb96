/*
 * Contract for services that answer a Rosetta request with a response.
 */
package com.galmetro.rosetta.core;

import com.galmetro.rosetta.RosettaRequest;
import com.galmetro.rosetta.RosettaResponse;

public interface DataService {

	RosettaResponse performRequest (RosettaRequest request);
}
