package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.exception.ServiceException;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.standard.ReceiveType;
import com.jaltenia.sdk.standard.Receiver;
import com.jaltenia.sdk.standard.StandardContract;
import org.apache.pdfbox.io.IOUtils;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.*;

/**
 * Drives EcologyStandardSignServiceImpl through each step as subcompany 31. It creates contracts
 * from a stream, a template and HTML, signs with a named seal and with a riding seal, and
 * downloads both the plain document and the zip. draft() creates a SERIAL contract from the fixed
 * document bytes, and downloadDoc collects the plain document, so most checks compare against
 * those bytes.
 */
public class EcologyStandardSignServiceImplTest extends StubTestBase {

	private final EcologyStandardSignServiceImpl standardSignService = new EcologyStandardSignServiceImpl(client);
	private final Long subcompanyId = 31L;
	private final byte[] document = "合同正文".getBytes(StandardCharsets.UTF_8);
	/**
	 * JUnit 4 creates a new test instance for each test method, so the name set on this receiver
	 * in one test does not carry into another.
	 */
	private final List<Receiver> receivers = Collections.singletonList(new Receiver());

	@Test
	public void draftsFromEachSource() {
		// The name is set before draft() sends the receivers, so reading it back from detail shows
		// the receivers made the round trip.
		receivers.get(0).setName("李四");
		StandardContract contract = standardSignService.detailBySubcompany(draft(), subcompanyId);
		assertEquals("合同", contract.getSubject());
		assertEquals("DRAFT", contract.getStatus());
		assertEquals("李四", contract.getReceivers().get(0).getName());

		Map<String, String> values = Collections.singletonMap("buyer", "甲公司");
		// The server fills each ${name} placeholder of template 1 from these values, so the text
		// must contain the buyer value.
		Long fromTemplate = standardSignService.createBySubcompany(1L, values, "模板合同", receivers,
				ReceiveType.PARALLEL, subcompanyId);
		assertTrue(new String(downloadDoc(fromTemplate), StandardCharsets.UTF_8).contains("Buyer: 甲公司"));
		// Template 99 has no file on the server, so creation fails.
		assertThrows(ServiceException.class, () -> standardSignService.createBySubcompany(99L, values, "无模板",
				receivers, ReceiveType.SERIAL, subcompanyId));

		Long fromHtml = standardSignService.createBySubcompany("<p>正文</p>", "HTML合同", receivers,
				ReceiveType.SERIAL, subcompanyId);
		// An HTML contract's document is the HTML text itself, encoded as UTF-8.
		assertArrayEquals("<p>正文</p>".getBytes(StandardCharsets.UTF_8), downloadDoc(fromHtml));
	}

	@Test
	public void signingChangesStatus() {
		Stamper stamper = new Stamper();
		stamper.setPage(1);
		Long signed = draft();
		Long lpsigned = draft();
		// The subcompany has no passed seal yet.
		assertThrows(ServiceException.class, () -> standardSignService.signLpsealBySubcompany(lpsigned, stamper, subcompanyId));

		// Once passedSeal has registered a passed seal for subcompany 31, the riding-seal signing
		// below finds it without being given its id; that is why the failing call has to come
		// first.
		standardSignService.signBySubcompany(signed, passedSeal(subcompanyId, new byte[] {1}), stamper, false, subcompanyId);
		assertEquals("SIGNED", standardSignService.detailBySubcompany(signed, subcompanyId).getStatus());
		standardSignService.signLpsealBySubcompany(lpsigned, stamper, subcompanyId);
		assertEquals("SIGNED", standardSignService.detailBySubcompany(lpsigned, subcompanyId).getStatus());
	}

	@Test
	public void downloadsGiveBackTheDocument() throws Exception {
		Long contractId = draft();
		assertArrayEquals(document, downloadDoc(contractId));

		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		standardSignService.downloadBySubcompany(contractId, zip, subcompanyId);
		// The zip download holds a single entry whose bytes are the original document.
		ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		assertNotNull(entries.getNextEntry());
		assertArrayEquals(document, IOUtils.toByteArray(entries));
	}

	@Test
	public void unknownContractGivesServiceException() {
		assertThrows(ServiceException.class, () -> standardSignService.detailBySubcompany(424242L, subcompanyId));
		// A contract is known only to the subcompany that made it.
		assertThrows(ServiceException.class, () -> standardSignService.detailBySubcompany(draft(), 32L));
	}

	private Long draft() {
		// Each call creates a new contract with a new id, so tests never share contract state.
		return standardSignService.createBySubcompany(new ByteArrayInputStream(document), "合同", receivers,
				ReceiveType.SERIAL, subcompanyId);
	}

	private byte[] downloadDoc(Long contractId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		standardSignService.downloadDocBySubcompany(contractId, out, subcompanyId);
		return out.toByteArray();
	}

}
