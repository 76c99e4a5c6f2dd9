/*
 * Exercises CompanyServiceImpl and SealApplyServiceImpl against the in-memory server that
 * StubTestBase starts. Between calls, the tests use its /review endpoint to move applications from
 * pending to passed. Each test builds its own companies and applications, so no test depends on
 * another having run first. The last test points a client at a port with nothing listening to
 * check how transport failures surface.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.auth.AuthStatus;
import com.jaltenia.sdk.company.CompanyApplyResponse;
import com.jaltenia.sdk.company.CompanyApplyStatus;
import com.jaltenia.sdk.company.SubcompanyApply;
import com.jaltenia.sdk.company.SubcompanyApplyStatus;
import com.jaltenia.sdk.exception.HttpException;
import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.seal.ApplyStatus;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

public class CompanyServiceImplTest extends StubTestBase {

	private final CompanyServiceImpl companyService = new CompanyServiceImpl(client);

	@Test
	public void certificationPassesAfterReview() {
		CompanyApplyResponse response = applyCompany("甲公司");
		// Right after apply the status is VERIFYING, since nothing changes an application until it
		// is reviewed.
		CompanyApplyStatus status = companyService.queryApplyStatus(response.getAuthId(), response.getToken());
		assertEquals(AuthStatus.VERIFYING, status.getStatus());

		review("company", response.getAuthId(), "PASSED");
		status = companyService.queryApplyStatus(response.getAuthId(), response.getToken());
		assertEquals(AuthStatus.PASSED, status.getStatus());
		assertNotNull(status.getAccessToken());
		// The status query checks the token handed out at apply; any other token makes the server
		// answer with code 1, which the client surfaces as ServiceException.
		assertThrows(ServiceException.class, () -> companyService.queryApplyStatus(response.getAuthId(), "wrong"));
	}

	@Test
	public void subcompanyApplications() {
		// Both sides of a subcompany application must be certified; certifiedCompany returns the
		// companyId that is assigned only when the review passes.
		Long companyId = certifiedCompany("总公司");
		Long subcompanyId = certifiedCompany("分公司");
		Long applyId = companyService.applySubcompany(companyId, subcompanyId);
		SubcompanyApply apply = companyService.querySubcompanyApplyDetail(applyId);
		assertEquals("分公司", apply.getSubcompanyName());
		assertEquals(SubcompanyApplyStatus.VERIFYING, apply.getStatus());

		review("subcompany", applyId, "PASSED");
		// The list is filtered by companyId, and this freshly certified company has exactly one
		// application, so index 0 is the one just reviewed.
		apply = companyService.querySubcompanyApplyList(companyId).get(0);
		assertEquals(SubcompanyApplyStatus.PASSED, apply.getStatus());
		assertNotNull(apply.getCheckTime());

		companyService.removeSubcompanyApply(applyId);
		// Once removed, the application record is gone, so a detail lookup by the same id fails.
		assertThrows(ServiceException.class, () -> companyService.querySubcompanyApplyDetail(applyId));
		// A company that is not certified cannot be named.
		assertThrows(ServiceException.class, () -> companyService.applySubcompany(companyId, 1L));
	}

	@Test
	public void trustedIps() {
		Long companyId = certifiedCompany("丙公司");
		companyService.addIp(companyId, Arrays.asList("10.0.0.1", "10.0.0.2"));
		companyService.removeIp(companyId, "10.0.0.1");
		assertEquals(Collections.singletonList("10.0.0.2"), companyService.listIp(companyId));
	}

	@Test
	public void sealApplicationPassesWithSealId() {
		SealApplyServiceImpl sealApplyService = new SealApplyServiceImpl(client);
		Long applyId = sealApplyService.applySeal("公章", new ByteArrayInputStream(new byte[] {1}), 7L);
		assertEquals(ApplyStatus.UNCHECK, sealApplyService.getStatus(applyId).getStatus());
		// Seal reviews pass with "PASS", not the "PASSED" used for companies; only then does
		// getStatus carry a sealId.
		review("seal", applyId, "PASS");
		assertNotNull(sealApplyService.getStatus(applyId).getSealId());
	}

	@Test
	public void unreachableServerGivesHttpException() throws Exception {
		int port;
		// Binding to port 0 picks a free port, and closing the socket at once leaves nothing
		// listening there, so the connection is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		CompanyServiceImpl unreachable = new CompanyServiceImpl(new EcologySDKClient("http://localhost:" + port));
		assertThrows(HttpException.class, () -> unreachable.listIp(1L));
	}

}
