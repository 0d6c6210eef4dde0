/*
 * Exposes REST endpoints under /certificate_service that fetch, bulk save, update and bulk delete
 * certificate records, handing all work to GenerateCertificateService. Certificate numbers are
 * slash-separated, so the single-record and update paths take them as three segments and rebuild
 * them before calling the service. Those two endpoints also pass a login id to the service. When
 * the service throws NoSuchElementException, those endpoints return 404 with the exception
 * message.
 */
package com.coder.generate_certificate.controller;

import com.coder.generate_certificate.model.GenerateCertificate;
import com.coder.generate_certificate.service.GenerateCertificateService;

import java.util.List;
import java.util.NoSuchElementException;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/certificate_service")
@RequiredArgsConstructor
public class GenerateCertificateController {

	/**
	 * Filled through the constructor that Lombok generates for final fields.
	 */
	@Autowired
	private final GenerateCertificateService certificateService;

	@GetMapping("/single/{prefix}/{year}/{code}/{loginId}")
	public ResponseEntity<?> getSingleRecord(@PathVariable String prefix, @PathVariable String year,
			@PathVariable String code, @PathVariable String loginId) {
		try {
			// Rejoins the three path segments into the stored key, e.g. prefix "A", year "Y", code
			// "7" gives "A/Y/7".
			String visitorCertificateNo = prefix + "/" + year + "/" + code;
			GenerateCertificate certificate = certificateService.getSingleCertificate(visitorCertificateNo, loginId);
			return ResponseEntity.ok(certificate);
		} catch (NoSuchElementException e) {
			// A missing certificate becomes 404 with the service's message as the body.
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
		} catch (Exception e) {
			// Any other failure becomes 500 carrying only the exception message.
			return ResponseEntity.status(HttpStatus.INTERNAL_SERVER_ERROR).body(e.getMessage());
		}
	}

	/**
	 * Always answers 200, even when the service finds nothing for this login id.
	 */
	@GetMapping("/getAllGenerateCertificateByLoginId/{loginId}")
	public ResponseEntity<?> getAll(@PathVariable String loginId) {
		return ResponseEntity.ok(certificateService.getAllCertificatesByLoginId(loginId));
	}

	/**
	 * Answers 201 with whatever result the service produces for the submitted list.
	 */
	@PostMapping("/saveAll")
	public ResponseEntity<?> saveAll(@RequestBody List<GenerateCertificate> certificates) {
		return ResponseEntity.status(HttpStatus.CREATED).body(certificateService.saveAllCertificates(certificates));
	}

	@PutMapping("/update/{prefix}/{year}/{code}/{loginId}")
	public ResponseEntity<?> update(@PathVariable String prefix, @PathVariable String year, @PathVariable String code,
			@PathVariable String loginId, @RequestBody GenerateCertificate certificate) {
		// Only the not-found case is caught here, so other exceptions propagate to Spring's
		// default error handling.
		try {
			String visitorCertificateNo = prefix + "/" + year + "/" + code;
			GenerateCertificate updated = certificateService.update(visitorCertificateNo, certificate, loginId);
			return ResponseEntity.ok(updated);
		} catch (NoSuchElementException e) {
			return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
		}
	}

	/**
	 * Takes the certificate numbers to remove from the request body and answers 200 with the
	 * service's result.
	 */
	@PostMapping("/delete-multiple")
	public ResponseEntity<?> deleteMultiple(@RequestBody List<String> certificateNos) {
		return ResponseEntity.ok(certificateService.multipleDelete(certificateNos));
	}

}
