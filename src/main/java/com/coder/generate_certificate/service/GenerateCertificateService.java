package com.coder.generate_certificate.service;

import com.coder.generate_certificate.model.GenerateCertificate;
import com.coder.generate_certificate.model.SaveToGenerateCertificateResponse;

import java.util.List;

public interface GenerateCertificateService {

	GenerateCertificate getSingleCertificate(String visitorCertificateNo, String loginId);

	List<GenerateCertificate> getAllCertificatesByLoginId(String loginId);

	SaveToGenerateCertificateResponse saveAllCertificates(List<GenerateCertificate> certificates);

	GenerateCertificate update(String visitorCertificateNo, GenerateCertificate certificate, String loginId);

	boolean multipleDelete(List<String> visitorCertificateNos);

}
