package com.elrilix.oss.model;

/**
 * A sent part's number with the ETag the server gave it; the completion request lists these.
 */
public class PartETag {

	private int partNumber;
	private String eTag;

	public PartETag(int partNumber, String eTag) {
		this.partNumber = partNumber;
		this.eTag = eTag;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public String getETag() {
		return eTag;
	}
}
