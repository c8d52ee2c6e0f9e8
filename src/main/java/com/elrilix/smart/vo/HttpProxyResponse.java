package com.elrilix.smart.vo;

/**
 * One HTTP exchange as HttpConnectProxy saw it: the status code, the status text, whether the
 * status was 2xx, and the body (or, for HEAD, the response headers) as text.
 */
public class HttpProxyResponse {

	private String msgCode;
	private String msgInfo;
	private boolean success;
	private String result;

	public String getMsgCode() {
		return msgCode;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public String getMsgInfo() {
		return msgInfo;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
