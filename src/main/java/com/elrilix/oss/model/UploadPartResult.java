/*
 * Gathers a part upload's number, size and ETag through setters, then hands the number and ETag on
 * as a PartETag.
 */
package com.elrilix.oss.model;

/**
 * What one part upload gave back.
 */
public class UploadPartResult {

	private int partNumber;
	private long partSize;
	private String eTag;

	public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}

	public void setPartSize(long partSize) {
		this.partSize = partSize;
	}

	public void setETag(String eTag) {
		this.eTag = eTag;
	}

	/**
	 * Builds a new PartETag on each call, and partSize is not carried into it.
	 */
	public PartETag getPartETag() {
		return new PartETag(partNumber, eTag);
	}
}
