/*
 * JPA entity mapped to the certificate_info table, holding a visitor's identity and contact
 * details together with program, template, owning login id and status text.
 */
package com.coder.generate_certificate.model;

import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "certificate_info")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GenerateCertificate {

	/**
	 * Primary key; the controller builds it as prefix/year/code.
	 */
	@Id
	private String visitorCertificateNo;

	private String visitorName;
	private String visitorMiddleName;
	private String visitorLastName;
	private String visitorEmailId;
	private String visitorMobileNo;
	private String programName;
	private String templateName;
	private String loginId;
	private String status;

}
