package com.coder.generate_certificate.serviceImpl;

import com.coder.generate_certificate.model.GenerateCertificate;
import com.coder.generate_certificate.model.SaveToGenerateCertificateResponse;
import com.coder.generate_certificate.repository.GenerateCertificateRepository;
import com.coder.generate_certificate.service.GenerateCertificateService;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class GenerateCertificateServiceImpl implements GenerateCertificateService {

	private final GenerateCertificateRepository certificateRepository;
	
	
	@Override
	public GenerateCertificate getSingleCertificate(String visitorCertificateNo, String loginId) {
		Optional<GenerateCertificate> certOp = certificateRepository.findByVisitorCertificateNoAndLoginId(visitorCertificateNo,loginId);

		if (certOp.isEmpty()) {
			throw new NoSuchElementException("Certificate record does not exist!");
		}

		return certOp.get();
	}

	@Override
	public synchronized SaveToGenerateCertificateResponse saveAllCertificates(List<GenerateCertificate> certificates) {

	    String prefix = "CERT";
	    int currentYear = Year.now().getValue();
	    String idPrefix = prefix + "/" + currentYear + "/";

	    List<GenerateCertificate> savedCertificates = new ArrayList<>();
	    List<String> duplicateMessages = new ArrayList<>();

	    // Get only the latest certificate number of the current year
	    List<String> existingIds =
	            certificateRepository.findTopCertificateByPrefix(
	                    idPrefix,
	                    PageRequest.of(0, 1)
	            );

	    int nextNumber = 1;

	    if (!existingIds.isEmpty()) {
	        String latestId = existingIds.get(0);
	        String[] parts = latestId.split("/");

	        if (parts.length == 3) {
	            try {
	                nextNumber = Integer.parseInt(parts[2]) + 1;
	            } catch (NumberFormatException e) {
	                nextNumber = 1;
	            }
	        }
	    }

	    for (GenerateCertificate c : certificates) {

	        Optional<GenerateCertificate> duplicate =
	            certificateRepository.checkDuplicateCertificate(
	                c.getVisitorEmailId(),
	                c.getProgramName(),
	                c.getLoginId()
	            );

	        if (duplicate.isPresent()) {
	            duplicateMessages.add("Certificate already exists for Email: " + c.getVisitorEmailId());
	            continue;
	        }

	        c.setVisitorCertificateNo(idPrefix + String.format("%03d", nextNumber++));
	        savedCertificates.add(c);
	    }

	    SaveToGenerateCertificateResponse response =
	            new SaveToGenerateCertificateResponse();

	    response.setSavedCertificates(certificateRepository.saveAll(savedCertificates));
	    response.setDuplicateMessages(duplicateMessages);

	    return response;
	}

	@Override
	public List<GenerateCertificate> getAllCertificatesByLoginId(String loginId) {
		return certificateRepository.findAllByLoginId(loginId);
		}

	@Override
	public GenerateCertificate update(String visitorCertificateNo, GenerateCertificate certificate, String loginId) {
		Optional<GenerateCertificate> certOp = certificateRepository.findByVisitorCertificateNoAndLoginId(visitorCertificateNo,loginId);

		if (certOp.isEmpty()) {
			throw new NoSuchElementException("Certificate record does not exist!");
		}

		GenerateCertificate db = certOp.get();
		db.setVisitorName(certificate.getVisitorName());
		db.setVisitorMiddleName(certificate.getVisitorMiddleName());
		db.setVisitorLastName(certificate.getVisitorLastName());
		db.setVisitorEmailId(certificate.getVisitorEmailId());
		db.setVisitorMobileNo(certificate.getVisitorMobileNo());
		db.setProgramName(certificate.getProgramName());
		db.setLoginId(loginId);

		return certificateRepository.saveAndFlush(db);
	}

	@Override
	public boolean multipleDelete(List<String> visitorCertificateNos) {
		certificateRepository.deleteAllById(visitorCertificateNos);
		return true;
	}
	
}
