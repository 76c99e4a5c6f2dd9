package com.jaltenia.sdk.pdf;

import com.jaltenia.sdk.sign.Stamper;

/**
 * A digital signature to add to a PDF: with seal data (the seal image, base64) and a Stamper, the
 * seal shows at that place; without, the signature has no appearance.
 */
public class Signature {

	private Long sealId;
	private String sealData;
	private Stamper stamper;

	public Signature(Long sealId, String sealData, Stamper stamper) {
		this.sealId = sealId;
		this.sealData = sealData;
		this.stamper = stamper;
	}

	public static Signature noAppearance() {
		return new Signature(null, null, null);
	}

	public Long getSealId() {
		return sealId;
	}

	public String getSealData() {
		return sealData;
	}

	public Stamper getStamper() {
		return stamper;
	}

}
