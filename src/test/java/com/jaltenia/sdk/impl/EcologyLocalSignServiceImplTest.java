package com.jaltenia.sdk.impl;

import com.jaltenia.sdk.exception.BaseSdkException;
import com.jaltenia.sdk.sign.Stamper;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.*;

/**
 * Checks that signBySubcompany writes a PDF holding one verifiable CMS signature, and that a seal
 * image lands only on the page the Stamper names when a passed seal is given. The private sign
 * helper builds a fresh two-page PDF and signs it. It verifies the signature before returning the
 * loaded document, which each caller closes with try-with-resources.
 */
public class EcologyLocalSignServiceImplTest extends StubTestBase {

	private final EcologyLocalSignServiceImpl localSignService = new EcologyLocalSignServiceImpl(client);

	@Test
	public void stampsSealAndSignature() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40x40 PNG is enough for the seal image; the server only stores these bytes and
		// returns them.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		Stamper stamper = new Stamper();
		// The assertions expect the image on index 1 after setPage(2), so the test relies on
		// Stamper pages counting from one.
		stamper.setPage(2);
		// passedSeal registers the image under subcompany 9, the same id that sign passes to
		// signBySubcompany.
		try (PDDocument signed = sign(passedSeal(9L, png.toByteArray()), stamper)) {
			assertFalse(hasImage(signed.getPage(0)));
			assertTrue(hasImage(signed.getPage(1)));
		}
	}

	@Test
	public void signsWithoutAppearanceWhenNoSealId() throws Exception {
		// With a null sealId no image is drawn, yet sign still requires one signature that
		// verifies.
		try (PDDocument signed = sign(null, new Stamper())) {
			assertFalse(hasImage(signed.getPage(1)));
		}
	}

	@Test
	public void unknownSealOrMissingInputFails() {
		// An unknown seal id and a null input stream must each fail with BaseSdkException rather
		// than produce output.
		assertThrows(BaseSdkException.class, () -> sign(424242L, new Stamper()));
		assertThrows(BaseSdkException.class,
				() -> localSignService.signBySubcompany(null, new ByteArrayOutputStream(), 9L, null, null));
	}

	/**
	 * Signs a two-page PDF; the result holds one signature that verifies against its signed byte
	 * range with the certificate it carries.
	 */
	private PDDocument sign(Long sealId, Stamper stamper) throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.addPage(new PDPage());
			// The PDF is saved to bytes first, so the service reads it from a fresh stream, just
			// as it would read a file.
			document.save(pdf);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		localSignService.signBySubcompany(new ByteArrayInputStream(pdf.toByteArray()), out, 9L, sealId, stamper);

		// The result is parsed from the written bytes alone, and it must hold exactly one
		// signature dictionary.
		PDDocument signed = Loader.loadPDF(out.toByteArray());
		assertEquals(1, signed.getSignatureDictionaries().size());
		PDSignature signature = signed.getSignatureDictionaries().get(0);
		// The reserved /Contents space is zero-padded past the CMS structure.
		ContentInfo contents = ContentInfo.getInstance(new ASN1InputStream(signature.getContents(out.toByteArray())).readObject());
		// getSignedContent gives the bytes covered by the signature's byte range; the CMS is
		// detached, so these bytes are supplied as its content for verification.
		CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(signature.getSignedContent(out.toByteArray())), contents);
		SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
		// The signer's certificate is looked up by its SID among the certificates embedded in the
		// CMS, so verification needs nothing from outside the file.
		X509CertificateHolder certificate = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
		return signed;
	}

	private static boolean hasImage(PDPage page) {
		// A page counts as stamped when its resources hold any XObject; getResources may return
		// null, hence the check.
		return page.getResources() != null && page.getResources().getXObjectNames().iterator().hasNext();
	}

}
