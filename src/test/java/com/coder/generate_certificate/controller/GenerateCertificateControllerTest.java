/*
 * Integration tests that drive the certificate REST endpoints through MockMvc against a real
 * MariaDB test schema, with Eureka registration switched off. Each test starts from an empty
 * table, saves visitors through the batch endpoint, then checks the HTTP status and JSON response
 * along with the rows left in the repository. The numbering tests pin the expected format: the
 * current year's prefix plus a counter padded to three digits. That counter continues from the
 * year's highest stored number and still gives distinct numbers under concurrent requests.
 */
package com.coder.generate_certificate.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.coder.generate_certificate.model.GenerateCertificate;
import com.coder.generate_certificate.repository.GenerateCertificateRepository;

import java.time.Year;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest(properties = {
		"spring.datasource.url=jdbc:mariadb://localhost:3306/generate_certificate_test?createDatabaseIfNotExist=true",
		"eureka.client.enabled=false" })
@AutoConfigureMockMvc
class GenerateCertificateControllerTest {

	private static final String BASE = "/certificate_service";
	// Built once from the clock when the class loads, so a run that crosses New Year would compare
	// against the old year's prefix.
	private static final String CERT = "CERT/" + Year.now().getValue() + "/";

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private GenerateCertificateRepository certificateRepository;

	@BeforeEach
	void emptyTable() {
		// Tests share one database, so clearing it makes numbering restart at 001 in each test.
		certificateRepository.deleteAll();
	}

	// Values are inserted into the JSON unescaped, so they must not contain quotes or backslashes.
	private static String visitor(String name, String email, String program, String loginId) {
		return """
				{"visitorName":"%s","visitorEmailId":"%s","programName":"%s","loginId":"%s"}
				""".formatted(name, email, program, loginId);
	}

	// Joins the given JSON fragments into one array body, for example two visitors give
	// "[{...},{...}]". It is also reused for string lists such as certificate numbers.
	private ResultActions send(String url, String... visitors) throws Exception {
		return mockMvc.perform(post(BASE + url).contentType(MediaType.APPLICATION_JSON)
				.content("[" + String.join(",", visitors) + "]"));
	}

	@Test
	void saveAllNumbersOnFromTheYearsHighestAndSkipsDuplicates() throws Exception {
		send("/saveAll", visitor("Ann", "ann@x.org", "Java", "L1")).andExpect(status().isCreated())
				.andExpect(jsonPath("$.savedCertificates[*].visitorCertificateNo").value(contains(CERT + "001")));

		// Bob takes 002, the repeated Ann/L1 is reported rather than saved, and Ann under L2 still
		// gets 003. So a duplicate here means the same email and the same login, and 3 rows
		// remain.
		send("/saveAll", visitor("Bob", "bob@x.org", "Java", "L1"), visitor("Ann", "ann@x.org", "Java", "L1"),
				visitor("Ann", "ann@x.org", "Java", "L2"))
				.andExpect(status().isCreated())
				.andExpect(jsonPath("$.savedCertificates[*].visitorCertificateNo")
						.value(contains(CERT + "002", CERT + "003")))
				.andExpect(jsonPath("$.duplicateMessages").value(contains("Certificate already exists for Email: ann@x.org")));
		assertThat(certificateRepository.count()).isEqualTo(3);

		// Rows 999 and 1000 are stored directly. As text "999" sorts above "1000", so expecting
		// 1001 shows that the highest number is found numerically.
		for (String no : List.of("999", "1000")) {
			certificateRepository.save(new GenerateCertificate(CERT + no, "Old" + no, null, null, no + "@x.org", null,
					"Java", null, "L1", null));
		}
		send("/saveAll", visitor("Dan", "dan@x.org", "Java", "L1"))
				.andExpect(jsonPath("$.savedCertificates[*].visitorCertificateNo").value(contains(CERT + "1001")));
		// Confirms the pre-existing 1000 row kept its data and was not overwritten by the new
		// save.
		assertThat(certificateRepository.findById(CERT + "1000")).get().extracting("visitorName").isEqualTo("Old1000");
	}

	@Test
	void saveAllGivesConcurrentRequestsTheirOwnNumbers() throws Exception {
		ExecutorService pool = Executors.newFixedThreadPool(10);
		// Ten requests with distinct emails and names, so none can be rejected as a duplicate.
		List<Callable<ResultActions>> saves = IntStream.range(0, 10).<Callable<ResultActions>>mapToObj(
				i -> () -> send("/saveAll", visitor("V" + i, "v" + i + "@x.org", "Java", "L1"))).toList();
		// invokeAll blocks until every request finishes. Each must return 201, and a count of 10
		// shows no two requests wrote to the same number.
		for (Future<ResultActions> save : pool.invokeAll(saves)) {
			save.get().andExpect(status().isCreated());
		}
		pool.shutdown();
		assertThat(certificateRepository.count()).isEqualTo(10);
	}

	@Test
	void singleFindsOnlyTheLoginsOwnNumber() throws Exception {
		send("/saveAll", visitor("Ann", "ann@x.org", "Java", "L1"));

		// The certificate number's own slashes become part of the path. A lookup succeeds only
		// when both the number and the login match.
		mockMvc.perform(get(BASE + "/single/" + CERT + "001/L1")).andExpect(status().isOk())
				.andExpect(jsonPath("$.visitorName").value("Ann"));
		mockMvc.perform(get(BASE + "/single/" + CERT + "002/L1")).andExpect(status().isNotFound())
				.andExpect(content().string("Certificate record does not exist!"));
		mockMvc.perform(get(BASE + "/single/" + CERT + "001/L2")).andExpect(status().isNotFound());
	}

	@Test
	void getAllByLoginIdListsThatLoginsCertificatesOnly() throws Exception {
		send("/saveAll", visitor("Ann", "ann@x.org", "Java", "L1"), visitor("Bob", "bob@x.org", "Java", "L2"),
				visitor("Cid", "cid@x.org", "Java", "L1"));

		// The order of the returned list is not asserted, only which names are in it.
		mockMvc.perform(get(BASE + "/getAllGenerateCertificateByLoginId/L1")).andExpect(status().isOk())
				.andExpect(jsonPath("$[*].visitorName").value(containsInAnyOrder("Ann", "Cid")));
	}

	@Test
	void updateChangesAStoredCertificate() throws Exception {
		send("/saveAll", visitor("Ann", "ann@x.org", "Java", "L1"));

		// Updates are addressed by number and login, and the JSON body replaces the stored email
		// and program.
		mockMvc.perform(put(BASE + "/update/" + CERT + "001/L1").contentType(MediaType.APPLICATION_JSON)
				.content(visitor("Anna", "anna@x.org", "Spring", "L1")))
				.andExpect(status().isOk())
				.andExpect(jsonPath("$.visitorName").value("Anna"));
		assertThat(certificateRepository.findById(CERT + "001")).get()
				.extracting("visitorEmailId", "programName").containsExactly("anna@x.org", "Spring");

		mockMvc.perform(put(BASE + "/update/" + CERT + "009/L1").contentType(MediaType.APPLICATION_JSON)
				.content(visitor("Anna", "anna@x.org", "Spring", "L1")))
				.andExpect(status().isNotFound())
				.andExpect(content().string("Certificate record does not exist!"));
	}

	@Test
	void deleteMultipleRemovesTheListedNumbers() throws Exception {
		send("/saveAll", visitor("Ann", "ann@x.org", "Java", "L1"), visitor("Bob", "bob@x.org", "Java", "L1"),
				visitor("Cid", "cid@x.org", "Java", "L1"));

		// The body is a JSON array of quoted numbers. The endpoint answers with the literal text
		// true, and only 002 should then remain.
		send("/delete-multiple", "\"" + CERT + "001\"", "\"" + CERT + "003\"").andExpect(status().isOk())
				.andExpect(content().string("true"));
		mockMvc.perform(get(BASE + "/getAllGenerateCertificateByLoginId/L1"))
				.andExpect(jsonPath("$[*].visitorCertificateNo").value(contains(CERT + "002")));
	}

}
