/*
 * Test helper that resets an Elasticsearch index over plain HTTP and loads named JSON records from
 * the test classpath. seed builds the index URL from the provider's host, port and index
 * properties, deletes the index and recreates it with the mapping, then indexes each record.
 */
package com.galmetro.rosetta;

import com.galmetro.rosetta.provider.ProviderConfigEntry;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Seeds records from test resources into the real Elasticsearch that a provider entry points at.
 */
public final class ElasticRecords {

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private ElasticRecords() { }

	/**
	 * Recreates the provider's index with the main code's mapping, elasticsearch-mapping.json, as the
	 * README does, and indexes /records/NAME.json under each name.
	 */
	public static void seed(ProviderConfigEntry provider, String... records) throws IOException, InterruptedException {
		Map<Object, Object> properties = provider.getProperties();
		String index = String.format("http://%s:%s/%s", properties.get("host"), properties.get("port"), properties.getOrDefault("index", "main"));
		// Deleting first makes the mapping apply to a fresh index; send ignores DELETE failures,
		// so a missing index is fine.
		send("DELETE", index, "");
		send("PUT", index, resource("/elasticsearch-mapping.json"));
		for (String record : records) {
			// refresh=true makes each document searchable before seed returns.
			send("PUT", index + "/_doc/" + record + "?refresh=true", resource("/records/" + record + ".json"));
		}
	}

	public static String resource(String name) throws IOException {
		// A missing resource gives a null stream and a NullPointerException at readAllBytes.
		try (InputStream in = ElasticRecords.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static void send(String method, String url, String body) throws IOException, InterruptedException {
		HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(url))
			.method(method, HttpRequest.BodyPublishers.ofString(body))
			.header("Content-Type", "application/json")
			.build(), HttpResponse.BodyHandlers.ofString());
		// Any status of 300 or more fails, except on DELETE, so a first run with no index still
		// goes on.
		if (response.statusCode() >= 300 && !method.equals("DELETE")) {
			throw new IOException(method + " " + url + ": " + response.body());
		}
	}
}
