package com.elrilix.oss.model;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One part of a multipart upload: where it goes, the credentials, and the stream it is read from.
 * XmltoObject also hands back the initiate reply (bucket, key, upload id) in this form.
 */
public class UploadPartRequest {

	private String bucketName;
	private String objectName;
	private String key;
	private String secret;
	private String publicUrl;
	private String uploadId;
	private InputStream inputStream;
	private long partSize;
	private int partNumber;

	/**
	 * The input stream cut to this part: it ends after partSize bytes, or earlier at the end of
	 * the underlying stream. Closing it closes the underlying stream.
	 */
	public InputStream buildPartialStream() throws IOException {
		if (inputStream == null) {
			throw new IOException("no input stream for part " + partNumber);
		}
		return new FilterInputStream(inputStream) {
			private long left = partSize;

			@Override
			public int read() throws IOException {
				if (left <= 0) {
					return -1;
				}
				int b = super.read();
				if (b >= 0) {
					left--;
				}
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				if (left <= 0) {
					return -1;
				}
				int n = super.read(b, off, (int) Math.min(len, left));
				if (n > 0) {
					left -= n;
				}
				return n;
			}

			@Override
			public long skip(long n) throws IOException {
				long s = super.skip(Math.min(n, left));
				left -= s;
				return s;
			}

			@Override
			public int available() throws IOException {
				return (int) Math.min(super.available(), left);
			}

			@Override
			public boolean markSupported() {
				return false;
			}
		};
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getPublicUrl() {
		return publicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		this.publicUrl = publicUrl;
	}

	public String getUploadId() {
		return uploadId;
	}

	public void setUploadId(String uploadId) {
		this.uploadId = uploadId;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public long getPartSize() {
		return partSize;
	}

	public void setPartSize(long partSize) {
		this.partSize = partSize;
	}

	public int getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(int partNumber) {
		this.partNumber = partNumber;
	}
}
