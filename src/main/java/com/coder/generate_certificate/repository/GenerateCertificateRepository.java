package com.coder.generate_certificate.repository;

import com.coder.generate_certificate.model.GenerateCertificate;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface GenerateCertificateRepository extends JpaRepository<GenerateCertificate, String> {

	Optional<GenerateCertificate> findByVisitorCertificateNoAndLoginId(String visitorCertificateNo, String loginId);
	 
	@Query("""
		    SELECT c.visitorCertificateNo
		    FROM GenerateCertificate c
		    WHERE c.visitorCertificateNo LIKE CONCAT(:prefix, '%')
		    ORDER BY LENGTH(c.visitorCertificateNo) DESC, c.visitorCertificateNo DESC
		""")
		List<String> findTopCertificateByPrefix(@Param("prefix") String prefix, Pageable pageable);


		List<GenerateCertificate> findAllByLoginId(String loginId);

	 // Find certificate with same emailId, programName and loginId
	    @Query("""
	        SELECT c FROM GenerateCertificate c
	        WHERE c.visitorEmailId = :visitorEmailId
	        AND c.programName = :programName
	        AND c.loginId = :loginId
	    """)
		Optional<GenerateCertificate> checkDuplicateCertificate(
			    @Param("visitorEmailId") String visitorEmailId,
			    @Param("programName") String programName,
			    @Param("loginId") String loginId
			);

	    boolean existsByVisitorEmailIdAndProgramName(String email, String programName);
}
