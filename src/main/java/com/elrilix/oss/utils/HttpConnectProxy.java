package com.elrilix.oss.utils;

import com.elrilix.smart.vo.HttpProxyResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP calls to the OSS proxy over HttpURLConnection. Every call sends the given headers (without
 * a Content-Type among them it goes out empty, as the signatures expect, or as the form type for a
 * form body) and answers with the status code, status text, a 2xx flag and the body as text (for
 * HEAD, the object's headers). A call that fails to connect answers unsuccessful with the error as
 * its info.
 */
public final class HttpConnectProxy {

	/** Connect and read timeout, in milliseconds. */
	private static final int TIMEOUT = 300000;
	/** The most one part PUT sends: 100 MiB. */
	private static final long PART_SIZE = 100 * 1024 * 1024L;
	private static final int CHUNK = 64 * 1024;
	private static final String FORM = "application/x-www-form-urlencoded";

	public static HttpProxyResponse getHttpProxyResponseWithHeader(String url, Map<String, String> params, Map<String, String> header) {
		return send("GET", withQuery(url, params), header, null, null, null, 0, null);
	}

	public static HttpProxyResponse headHttpProxyResponseWithHeader(String url, Map<String, String> params, Map<String, String> header) {
		return send("HEAD", withQuery(url, params), header, null, null, null, 0, null);
	}

	public static HttpProxyResponse deleteHttpProxyResponseWithHeader(String url, Map<String, String> params, Map<String, String> header) {
		return send("DELETE", withQuery(url, params), header, null, null, null, 0, null);
	}

	/**
	 * GETs the object and writes its body to localFilePath (to localFilePath/objectKey when that
	 * is a folder); the result is then the written file's path, otherwise the server's reply.
	 */
	public static HttpProxyResponse getHttpProxyResponseWithHeaderToLocal(String url, Map<String, String> params, Map<String, String> header, String objectKey, String localFilePath) {
		File target = new File(localFilePath);
		if (target.isDirectory()) {
			target = new File(target, objectKey);
		}
		return send("GET", withQuery(url, params), header, null, null, null, 0, target);
	}

	/** POSTs the text (may be null) as the body. */
	public static HttpProxyResponse postHttpProxyResponseWithHeader(String url, String data, Map<String, String> header) {
		return send("POST", url, header, null, data == null ? null : data.getBytes(StandardCharsets.UTF_8), null, 0, null);
	}

	/** POSTs the parameters (may be null) as a form body. */
	public static HttpProxyResponse postWithHeaderByOss(String url, Map<String, String> params, Map<String, String> header) {
		return send("POST", url, header, params == null ? null : FORM, form(params), null, 0, null);
	}

	/** PUTs the parameters (may be null) as a form body; the proxy stores the "Data" field. */
	public static HttpProxyResponse putHttpProxyResponseWithHeader(String url, Map<String, String> params, Map<String, String> header) {
		return send("PUT", url, header, params == null ? null : FORM, form(params), null, 0, null);
	}

	/** PUTs the whole stream; it is read to its end but not closed. */
	public static HttpProxyResponse putStreamHttpProxyResponseWithHeader(String url, InputStream inputStream, Map<String, String> header) {
		return send("PUT", url, header, null, null, inputStream, Long.MAX_VALUE, null);
	}

	/** PUTs one part: at most 100 MiB from the stream's current position. */
	public static HttpProxyResponse putStreamByPartETagHttpProxyResponseWithHeader(String url, InputStream inputStream, Map<String, String> header) {
		return send("PUT", url, header, null, null, inputStream, PART_SIZE, null);
	}

	/** PUTs the local file. */
	public static HttpProxyResponse putStreamByBigFileHttpProxyResponseWithHeader(String url, String localFilePath, Map<String, String> header) {
		FileInputStream in = null;
		try {
			in = new FileInputStream(localFilePath);
			return send("PUT", url, header, null, null, in, Long.MAX_VALUE, null);
		} catch (IOException e) {
			return failed(e);
		} finally {
			close(in);
		}
	}

	/**
	 * One request. The body is the bytes, or up to `limit` bytes of the stream (a file stream
	 * goes with its length, any other stream chunked). With toFile set, a 2xx body is written
	 * there.
	 */
	private static HttpProxyResponse send(String method, String url, Map<String, String> header, String contentType, byte[] body, InputStream in, long limit, File toFile) {
		HttpURLConnection conn = null;
		InputStream is = null;
		HttpProxyResponse rsp = new HttpProxyResponse();
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", contentType == null ? "" : contentType);
			if (header != null) {
				for (Map.Entry<String, String> e : header.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			} else if (in != null) {
				conn.setDoOutput(true);
				if (in instanceof FileInputStream) {
					FileChannel ch = ((FileInputStream) in).getChannel();
					conn.setFixedLengthStreamingMode(Math.min(limit, ch.size() - ch.position()));
				} else {
					conn.setChunkedStreamingMode(CHUNK);
				}
				OutputStream out = conn.getOutputStream();
				copy(in, out, limit);
				out.close();
			}
			int code = conn.getResponseCode();
			rsp.setMsgCode(String.valueOf(code));
			rsp.setMsgInfo(conn.getResponseMessage());
			rsp.setSuccess(code >= 200 && code < 300);
			is = rsp.isSuccess() ? conn.getInputStream() : conn.getErrorStream();
			if (method.equals("HEAD")) {
				rsp.setResult(headers(conn));
			} else if (toFile != null && rsp.isSuccess()) {
				OutputStream out = new FileOutputStream(toFile);
				try {
					copy(is, out, Long.MAX_VALUE);
				} finally {
					out.close();
				}
				rsp.setResult(toFile.getPath());
			} else if (is != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				copy(is, bos, Long.MAX_VALUE);
				rsp.setResult(bos.toString("UTF-8"));
			}
			return rsp;
		} catch (IOException e) {
			return failed(e);
		} finally {
			close(is);
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Copies up to limit bytes. */
	private static void copy(InputStream in, OutputStream out, long limit) throws IOException {
		byte[] buf = new byte[CHUNK];
		long done = 0;
		int n;
		while (done < limit && (n = in.read(buf, 0, (int) Math.min(buf.length, limit - done))) != -1) {
			out.write(buf, 0, n);
			done += n;
		}
	}

	/**
	 * The object's metadata headers, one "Name: value" a line under their usual spelling (header
	 * names are matched without regard to case).
	 */
	private static String headers(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		for (String name : new String[] { "ETag", "Content-Length", "Content-Type", "Last-Modified" }) {
			String v = conn.getHeaderField(name);
			if (v != null) {
				sb.append(name).append(": ").append(v).append('\n');
			}
		}
		return sb.toString();
	}

	private static byte[] form(Map<String, String> params) {
		if (params == null) {
			return null;
		}
		return query(params).getBytes(StandardCharsets.UTF_8);
	}

	private static String withQuery(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query(params);
	}

	private static String query(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static HttpProxyResponse failed(IOException e) {
		HttpProxyResponse rsp = new HttpProxyResponse();
		rsp.setSuccess(false);
		rsp.setMsgInfo(e.toString());
		return rsp;
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to do with a stream that will not close
			}
		}
	}
}
