/*
 * Boots the Spring application context for the certificate service and enables a discovery client
 * so the instance registers with service discovery.
 */
package com.coder.generate_certificate;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

@EnableDiscoveryClient
@SpringBootApplication
public class GenerateCertificateApplication {

	public static void main(String[] args) {
		SpringApplication.run(GenerateCertificateApplication.class, args);
	}

}
