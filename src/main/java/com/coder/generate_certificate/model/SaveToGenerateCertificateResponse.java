/*
 * Data holder pairing saved certificates with text messages reporting duplicates.
 */
package com.coder.generate_certificate.model;

import java.util.List;

import lombok.Data;

@Data
public class SaveToGenerateCertificateResponse {

	private List<GenerateCertificate> savedCertificates;
	private List<String> duplicateMessages;
}
