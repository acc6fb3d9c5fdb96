package com.galmetro.rosetta.provider.elastic7x;

import com.galmetro.rosetta.provider.elastic.ElasticProviderConfig;

/**
 * The 7.x provider reads the same settings as the Elasticsearch provider.
 */
class Elastic7xProviderConfig extends ElasticProviderConfig {
}
