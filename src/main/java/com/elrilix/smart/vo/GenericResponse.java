package com.elrilix.smart.vo;

/**
 * The reply the client methods hand back, written out as JSON by UJson.
 */
public class GenericResponse {

	private String msgCode;
	private String msgInfo;
	private boolean success;
	private String result;

	/** Marks this response successful and returns it. */
	public GenericResponse success() {
		this.success = true;
		return this;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
