/*
 * Runs the SDK's main flow against the server URL in args[0]. It certifies a company, gets a seal
 * approved, stamps and signs the PDF at args[1] locally, then drafts and signs a contract. Each
 * stage feeds the next: the company ID from certification scopes every later call, and the seal ID
 * is used by both signings. A call to review comes after each application and before its status is
 * read.
 */
package com.jaltenia.sdk.example;

import com.jaltenia.sdk.EcologySDKClient;
import com.jaltenia.sdk.company.CompanyApplyRequest;
import com.jaltenia.sdk.company.CompanyApplyResponse;
import com.jaltenia.sdk.http.HttpParamers;
import com.jaltenia.sdk.impl.*;
import com.jaltenia.sdk.sign.Stamper;
import com.jaltenia.sdk.standard.ReceiveType;
import com.jaltenia.sdk.standard.Receiver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.Collections;

/**
 * Company certification, a seal application, one local stamping of the PDF given, and one contract
 * draft that is then signed. On the server stand-in, /review plays the platform's reviewer.
 * Arguments: serverUrl pdfPath
 */
public class Example {

	public static void main(String[] args) throws IOException {
		EcologySDKClient client = new EcologySDKClient(args[0]);
		CompanyServiceImpl companyService = new CompanyServiceImpl(client);
		CompanyApplyRequest request = new CompanyApplyRequest();
		request.setName("示例科技有限公司");
		request.setLicense(new ByteArrayInputStream("license".getBytes()));
		request.setOperAuthorization(new ByteArrayInputStream("authorization".getBytes()));
		CompanyApplyResponse response = companyService.apply(request);
		review(client, "company", response.getAuthId(), "PASSED");
		// queryApplyStatus needs both the authId and the token from the apply response.
		// getCompanyId is null unless the status is PASSED, so the review must come first.
		Long companyId = companyService.queryApplyStatus(response.getAuthId(), response.getToken()).getCompanyId();
		System.out.println("certified, companyId " + companyId);

		// TYPE_INT_ARGB starts fully transparent, so the result is a red disc inset 10 pixels on
		// every side of a 100×100 clear square, encoded as PNG to serve as the seal image.
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(Color.RED);
		graphics.fillOval(10, 10, 80, 80);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		SealApplyServiceImpl sealApplyService = new SealApplyServiceImpl(client);
		Long applyId = sealApplyService.applySeal("合同专用章", new ByteArrayInputStream(png.toByteArray()), companyId);
		review(client, "seal", applyId, "PASS");
		Long sealId = sealApplyService.getStatus(applyId).getSealId();
		System.out.println("seal passed, sealId " + sealId);

		Stamper stamper = new Stamper();
		// Puts the seal on page 1 with its lower-left corner 350 points right of and 100 points
		// above the page's lower-left corner. The same Stamper is reused for the contract signing
		// below.
		stamper.setPage(1);
		stamper.setOffsetX(350);
		stamper.setOffsetY(100);
		// Drops a trailing .pdf in any letter case and appends -signed.pdf. For example, deal.PDF
		// becomes deal-signed.pdf, and a name without the suffix, such as scan, becomes
		// scan-signed.pdf.
		String signedPath = args[1].replaceAll("(?i)\\.pdf$", "") + "-signed.pdf";
		// try-with-resources closes both files once signing ends, including when it throws.
		try (InputStream in = new FileInputStream(args[1]); OutputStream out = new FileOutputStream(signedPath)) {
			new EcologyLocalSignServiceImpl(client).signBySubcompany(in, out, companyId, sealId, stamper);
		}
		System.out.println("stamped and signed: " + signedPath);

		EcologyStandardSignServiceImpl standardSignService = new EcologyStandardSignServiceImpl(client);
		Receiver receiver = new Receiver();
		receiver.setName("张三");
		Long contractId = standardSignService.createBySubcompany("<h1>服务协议</h1>", "服务协议",
				Collections.singletonList(receiver), ReceiveType.SERIAL, companyId);
		standardSignService.signBySubcompany(contractId, sealId, stamper, false, companyId);
		System.out.println("contract " + contractId + ": "
				+ standardSignService.detailBySubcompany(contractId, companyId).getStatus());
	}

	/**
	 * Posts kind, id and status as form fields to /review and ignores the reply. String.valueOf
	 * turns a null id into the text null.
	 */
	private static void review(EcologySDKClient client, String kind, Long id, String status) {
		HttpParamers paramers = HttpParamers.httpPostParamers();
		paramers.addParam("kind", kind);
		paramers.addParam("id", String.valueOf(id));
		paramers.addParam("status", status);
		client.service("/review", paramers);
	}

}
