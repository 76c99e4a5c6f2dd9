package com.jaltenia.sdk.sign;

/**
 * Where a seal goes: a page (from 1) and the offsets, in points, of the seal's lower-left corner
 * from the page's lower-left corner.
 */
public class Stamper {

	private int page;
	private float offsetX;
	private float offsetY;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

}
