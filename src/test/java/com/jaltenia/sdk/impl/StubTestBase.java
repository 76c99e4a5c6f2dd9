/*
 * Starts one server on a free port before the tests of each subclass and stops it afterwards; the
 * static fields share it and its client. The helpers follow the server's review flow. applyCompany
 * submits an application and review posts a decision to /review. certifiedCompany and passedSeal
 * combine the two to return ids that exist only once an application has passed.
 */
package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.company.CompanyApplyRequest;
import com.jaltenia.sdk.company.CompanyApplyResponse;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.stub.PlatformServerStub;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertTrue;

/**
 * Starts the platform server stand-in on a free port for the tests of one class.
 */
public abstract class StubTestBase {

	static PlatformServerStub stub;
	static EcologySDKClient client;

	@BeforeClass
	public static void startStub() throws Exception {
		// Port 0 lets the server pick a free port; getListeningPort reads it back so the client
		// URL can be built.
		stub = new PlatformServerStub(0);
		stub.start();
		client = new EcologySDKClient("http://localhost:" + stub.getListeningPort());
	}

	@AfterClass
	public static void stopStub() {
		stub.stop();
	}

	static void review(String kind, Long id, String status) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("kind", kind);
		paramers.addParam("id", String.valueOf(id));
		paramers.addParam("status", status);
		// The reply carries code 0 only when the review was applied, so a wrong kind or id fails
		// the test right here.
		assertTrue(client.service("/review", paramers).contains("\"code\":0"));
	}

	static CompanyApplyResponse applyCompany(String name) {
		CompanyApplyRequest request = new CompanyApplyRequest();
		request.setName(name);
		// The server requires both files; one byte each is enough.
		request.setLicense(new ByteArrayInputStream(new byte[] {1}));
		request.setOperAuthorization(new ByteArrayInputStream(new byte[] {2}));
		return new CompanyServiceImpl(client).apply(request);
	}

	static Long certifiedCompany(String name) {
		CompanyApplyResponse response = applyCompany(name);
		review("company", response.getAuthId(), "PASSED");
		// companyId is set only when the review passes, so querying before review would give no
		// id.
		return new CompanyServiceImpl(client).queryApplyStatus(response.getAuthId(), response.getToken()).getCompanyId();
	}

	static Long passedSeal(Long subcompanyId, byte[] image) {
		SealApplyServiceImpl sealApplyService = new SealApplyServiceImpl(client);
		Long applyId = sealApplyService.applySeal("合同专用章", new ByteArrayInputStream(image), subcompanyId);
		// Seals pass with "PASS", unlike the "PASSED" used for companies.
		review("seal", applyId, "PASS");
		return sealApplyService.getStatus(applyId).getSealId();
	}

}
