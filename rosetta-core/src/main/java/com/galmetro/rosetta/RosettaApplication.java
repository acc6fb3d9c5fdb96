package com.galmetro.rosetta;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Starts the service; component scanning finds the factories, services and controller.
 */
@SpringBootApplication
public class RosettaApplication {

	public static void main(String[] args) {
		SpringApplication.run(RosettaApplication.class, args);
	}
}
