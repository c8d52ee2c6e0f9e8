/*
 * Uploads a local file in parts over plain HTTP calls instead of a vendor SDK. multipartUpload
 * first asks for an upload id, splits the file into 100 MiB parts and runs one PartUploader per
 * part on a fixed pool of five threads. Each task PUTs its slice and appends the returned ETag to
 * a shared list. After the pool terminates, the code checks the ETag count, prints the part
 * listing, sorts the ETags and POSTs an XML completion body. Every request carries a GMT Date
 * header and an "AWS key:signature" Authorization header built by createSign over the method, the
 * date and the /bucket/object resource.
 */
package com.elrilix.oss;

import com.elrilix.oss.model.PartETag;
import com.elrilix.oss.model.UploadPartRequest;
import com.elrilix.oss.model.UploadPartResult;
import com.elrilix.oss.utils.HMAC_SHA1;
import com.elrilix.oss.utils.HttpConnectProxy;
import com.elrilix.oss.utils.IOUtil;
import com.elrilix.oss.utils.XmltoObject;
import com.elrilix.smart.base.util.UJson;
import com.elrilix.smart.vo.GenericResponse;
import com.elrilix.smart.vo.HttpProxyResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.dom4j.DocumentException;

/**
 * OSS 去掉oss 的sdk ，采用代理模式上传文件
 * 
 * 分片上传
 */
public class MultipartUpload {

	/**
	 * Number of parts uploaded at once; each upload builds a new pool of this size.
	 */
	private static int poolSize = 5;
	/**
	 * 100 MiB per part; with the 10000-part cap, files up to about 976 GiB are accepted.
	 */
	private static long partSize = 100 * 1024 * 1024L;
	/**
	 * Replaced on every call; only valid for the upload currently running.
	 */
	private static ExecutorService executorService;
	/**
	 * Written by worker threads, cleared at the start of each upload and sorted before completion.
	 */
	private static List<PartETag> partETags = Collections.synchronizedList(new ArrayList<PartETag>());
	/**
	 * Path segment placed between publicUrl and the bucket in every request URL, but not in the
	 * signed resource.
	 */
	private static String postfixUrl = "/v1/storage/oss";

	/**
	 * Runs the whole flow: get an upload id, send parts in parallel, list them, then complete.
	 * Returns the completion response as JSON. Throws if any part produced no ETag. One upload runs
	 * at a time, since the pool and the ETag list are shared.
	 */
	public static synchronized String multipartUpload(String key, String secret, String publicUrl, String bucketName, String objectName, String acl, File uploadFile) throws IOException, DocumentException {
		// A new pool is required because the previous call shut its pool down, and a shut-down
		// pool rejects new tasks.
		executorService = Executors.newFixedThreadPool(poolSize);
		// Clearing keeps ETags from an earlier upload out of this one; the count check after the
		// pool finishes depends on it.
		partETags.clear();
		String uploadId = getUploadId(key, secret, publicUrl, bucketName, objectName);
		System.out.println("Claiming a new upload id " + uploadId + "\n");
		long fileLength = uploadFile.length();
		// Ceiling division: a 250 MiB file gives 2 full parts plus a remainder, so 3 parts. An
		// empty file gives 0 parts and no tasks.
		int partCount = (int) (fileLength / partSize);
		if (fileLength % partSize != 0)
			partCount++;
		// The limit is checked before any part is sent, so an oversized file fails before upload
		// work starts.
		if (partCount > 10000) {
			throw new RuntimeException("Total parts count should not exceed 10000");
		} else {
			System.out.println("Total parts count " + partCount + "\n");
		}
		System.out.println("Begin to upload multiparts to OSS from a file\n");
		for (int i = 0; i < partCount; i++) {
			long startPos = i * partSize;
			// Only the last part is shorter: for 250 MiB, part 3 starts at 200 MiB and carries 50
			// MiB.
			long curPartSize = (i + 1 == partCount) ? (fileLength - startPos) : partSize;
			// Part numbers start at 1, while the loop index starts at 0.
			executorService.execute(new PartUploader(uploadFile, startPos, curPartSize, i + 1, uploadId, bucketName, objectName, key, secret, publicUrl));
		}

		// shut down the executor service so that no new threads can be created.
		executorService.shutdown();
		// wait for all threads to complete, checking every 60 seconds.
		while (!executorService.isTerminated()) {
			// An interrupt is only printed, and the loop keeps waiting, so the method goes on only
			// after every task has ended.
			try {
				executorService.awaitTermination(60, TimeUnit.SECONDS);
				System.out.println(" 到达指定时间，还有线程没执行完，不再等待，关闭线程池!");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// A failing task prints its exception and adds no ETag, so a shortfall here means at least
		// one part failed.
		if (partETags.size() != partCount) {
			throw new IllegalStateException("Upload multiparts fail due to some parts are not finished yet");
		} else {
			System.out.println("Succeed to complete multiparts into an object named " + objectName + "\n");
		}

		// verify part list
		listAllParts(key, secret, publicUrl, bucketName, objectName, uploadId);

		// Make a request to complete multiparts.
		String callResult = completeMultipartUpload(key, secret, publicUrl, bucketName, objectName, uploadId, acl);
		System.out.println("Fetching an object");
		return callResult;
	}

	/**
	 * Writes a large temporary text file, deleted at JVM exit. Its line pairs change pattern at
	 * indexes 20000 and 40000, and the later two patterns append the index.
	 */
	private static File createSampleFile() throws IOException {
		File file = File.createTempFile("oss-java-sdk-", ".txt");
		file.deleteOnExit();

		Writer writer = new OutputStreamWriter(new FileOutputStream(file));
		for (int i = 0; i < 50000000; i++) {
			if (i < 20000) {
				writer.write("abcdefghijklmnopqrstuvwxyz\n");
				writer.write("0123456789011234567890\n");
			} else if (i < 40000) {
				writer.write("tuvwxyzabcdefghijklmnopqrs\n");
				writer.write("6789012345678901123450:" + i + "\n");
			} else {
				writer.write("lijufalijufalijufalijufalijufa\n");
				writer.write("0345345012345678901123450:" + i + "\n");
			}
		}
		writer.close();

		return file;
	}

	/**
	 * Tasks finish in any order, so the list is sorted to give ascending part numbers in the XML
	 * body.
	 */
	private static String completeMultipartUpload(String key, String secret, String publicUrl, String bucketName, String objectName, String uploadId, String acl) throws IOException {
		// Make part numbers in ascending order
		Collections.sort(partETags, new Comparator<PartETag>() {
			@Override
			public int compare(PartETag p1, PartETag p2) {
				// Subtraction cannot overflow here because part numbers run from 1 to at most
				// 10000.
				return p1.getPartNumber() - p2.getPartNumber();
			}
		});

		System.out.println("Completing to upload multiparts\n");
		// Builds, for example,
		// <CompleteMultipartUpload><Part><PartNumber>1</PartNumber><ETag>…</ETag></Part>…</CompleteMultipartUpload>.
		StringBuffer sb = new StringBuffer();
		sb.append("<CompleteMultipartUpload>");
		for (PartETag partETag : partETags) {
			sb.append("<Part>");
			sb.append("<PartNumber>" + partETag.getPartNumber() + "</PartNumber>");
			sb.append("<ETag>" + partETag.getETag() + "</ETag>");
			sb.append("</Part>");
		}
		sb.append("</CompleteMultipartUpload>");

		System.out.println(sb.toString());
		return uploadFileService(key, secret, publicUrl, bucketName, objectName, uploadId, sb.toString(), acl);
	}

	/**
	 * Fetches the server's part listing and only prints it; nothing in it is compared with
	 * partETags.
	 */
	private static void listAllParts(String key, String secret, String publicUrl, String bucketName, String objectName, String uploadId) {
		System.out.println("Listing all parts......");
		System.out.println(getUploadInfo(key, secret, publicUrl, bucketName, objectName, uploadId));
		// ToDo check parts information
	}

	public static String getUploadInfo(String key, String secret, String publicUrl, String bucketName, String keyName, String uploadId) {
		String interfaceUrl = publicUrl + postfixUrl + "/" + bucketName + "/" + keyName + "?uploadId=" + uploadId;
		Map<String, String> headerMap = new HashMap<String, String>();
		String dateStr = getDateStr();
		headerMap.put("Date", dateStr);
		// The string-to-sign has the method, two empty lines for the MD5 and content-type slots,
		// the date, then the resource with its query.
		String auth = createSign(secret, "GET\n\n\n" + dateStr + "\n" + "/" + bucketName + "/" + keyName + "?uploadId=" + uploadId);
		headerMap.put("Authorization", "AWS " + key + ":" + auth);
		// No body is passed for this GET.
		HttpProxyResponse rsp = HttpConnectProxy.getHttpProxyResponseWithHeader(interfaceUrl, null, headerMap);

		return getResultStr(rsp);
	}

	/**
	 * 大文件上传 步骤1 获取uploadId
	 * 
	 * @param key
	 * @param secret
	 * @param publicUrl
	 * @param bucketName
	 * @param objectName
	 * @return
	 * @throws DocumentException
	 */
	public static String getUploadId(String key, String secret, String publicUrl, String bucketName, String objectName) throws DocumentException {
		// The ?uploads query starts a new multipart upload for the object.
		String url = publicUrl + postfixUrl + "/" + bucketName + "/" + objectName + "?uploads";
		Map<String, String> header = new HashMap<String, String>();
		String dateStr = getDateStr();
		header.put("Date", dateStr);
		String auth = createSign(secret, "POST" + "\n\n\n" + dateStr + "\n" + "/" + bucketName + "/" + objectName + "?uploads");
		header.put("Authorization", "AWS " + key + ":" + auth);
		HttpProxyResponse rsp = HttpConnectProxy.postWithHeaderByOss(url, null, header);
		System.out.println("getUploadId" + rsp.getResult());
		// The upload id is read from the XML result; malformed XML surfaces as DocumentException.
		return XmltoObject.parseByUploadId(rsp.getResult()).getUploadId();
	}

	/**
	 * Forwards the request fields to getUploadFilePartETag and packs the part number, ETag and
	 * size into the result.
	 */
	public static UploadPartResult uploadPart(UploadPartRequest req) throws IOException {
		int partNumber = req.getPartNumber();
		String uploadId = req.getUploadId();
		InputStream partContent = req.getInputStream();

		String bucketName = req.getBucketName();
		String objectName = req.getObjectName();
		// The part number is sent as text in both the URL and the signed resource.
		String eTag = getUploadFilePartETag(req.getKey(), req.getSecret(), req.getPublicUrl(), bucketName, objectName, partNumber + "", uploadId, partContent);
		UploadPartResult uploadPartResult = new UploadPartResult();
		uploadPartResult.setPartNumber(partNumber);
		uploadPartResult.setETag(eTag);
		uploadPartResult.setPartSize(req.getPartSize());
		return uploadPartResult;
	}

	public static String getUploadFilePartETag(String key, String secret, String publicUrl, String bucketName, String keyName, String partNumber, String uploadId, InputStream inStream) throws IOException {
		String url = publicUrl +postfixUrl+ "/" + bucketName + "/" + keyName + "?partNumber=" + partNumber + "&uploadId=" + uploadId;
		Map<String, String> header = new HashMap<String, String>();
		String dateStr = getDateStr();
		header.put("Date", dateStr);
		String auth = createSign(secret, "PUT" + "\n\n\n" + dateStr + "\n" + "/" + bucketName + "/" + keyName + "?partNumber=" + partNumber + "&uploadId=" + uploadId);
		header.put("Authorization", "AWS " + key + ":" + auth);
		// The stream is sent as the PUT body.
		HttpProxyResponse rsp = HttpConnectProxy.putStreamByPartETagHttpProxyResponseWithHeader(url, inStream, header);
		System.out.println("getUploadFilePartETag" + rsp.getResult());
		// The whole response result is returned as the ETag, with no parsing.
		return rsp.getResult();
	}


	/**
	 * Completes the upload by POSTing the XML part list. The signature covers the text/xml content
	 * type and an acl line, so the Content-Type header must match what was signed.
	 */
	public static String uploadFileService(String key, String secret, String publicUrl, String bucketName, String objectName, String uploadId, String postbody, String acl) throws IOException {
		String url = publicUrl +postfixUrl+ "/" + bucketName + "/" + objectName + "?uploadId=" + uploadId;
		Map<String, String> header = new HashMap<String, String>();
		String dateStr = getDateStr();
		header.put("Date", dateStr);
		header.put("x-oss-acl", acl);
		String auth = createSign(secret, "POST" + "\n\n" + "text/xml" + "\n" + dateStr + "\n" + "x-amz-acl:" + acl + "\n" + "/" + bucketName + "/" + objectName + "?uploadId=" + uploadId);
		header.put("Authorization", "AWS " + key + ":" + auth);
		header.put("Content-Type", "text/xml");
		HttpProxyResponse rsp = HttpConnectProxy.postHttpProxyResponseWithHeader(url, postbody, header);
		String callResult = getResultStr(rsp);
		System.out.println("uploadFileService" + callResult);
		return callResult;
	}

	/**
	 * Copies the code, info, success flag and result into a GenericResponse and serializes it to
	 * JSON.
	 */
	public static String getResultStr(HttpProxyResponse rsp) {
		GenericResponse response = new GenericResponse();
		response.setMsgCode(rsp.getMsgCode());
		response.setMsgInfo(rsp.getMsgInfo());
		response.setSuccess(rsp.isSuccess());
		response.setResult(rsp.getResult());
		return UJson.toString(response);
	}

	/**
	 * Delegates to HMAC_SHA1.getSignature with the secret and the string-to-sign.
	 */
	public static String createSign(String secret, String content) {
		return HMAC_SHA1.getSignature(secret, content);
	}

	/**
	 * Locale.US keeps English day and month names whatever the default locale is. A new formatter
	 * on each call avoids sharing SimpleDateFormat, which is not thread-safe, across the worker
	 * threads that call this.
	 */
	public static String getDateStr() {
		Date d = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(d);
	}

	/**
	 * One task per part: it reads its slice of the file, uploads it and records the ETag.
	 */
	private static class PartUploader implements Runnable {

		private File localFile;
		private long startPos;
		private long partSize;
		private int partNumber;
		private String uploadId;
		private String bucketName;
		private String objectName;
		private String key;
		private String secret;
		private String publicUrl;

		public PartUploader(File localFile, long startPos, long partSize, int partNumber, String uploadId, String bucketName, String objectName, String key, String secret, String publicUrl) {
			this.localFile = localFile;
			this.startPos = startPos;
			this.partSize = partSize;
			this.partNumber = partNumber;
			this.uploadId = uploadId;
			this.bucketName = bucketName;
			this.objectName = objectName;
			this.key = key;
			this.secret = secret;
			this.publicUrl = publicUrl;
		}

		@Override
		public void run() {
			InputStream instream = null;
			try {
				// Each task opens its own stream, so parallel reads never share a file position.
				instream = new FileInputStream(this.localFile);
				instream.skip(this.startPos);
				UploadPartRequest uploadPartRequest = new UploadPartRequest();
				uploadPartRequest.setBucketName(this.bucketName);
				uploadPartRequest.setObjectName(this.objectName);
				// 上传的OSS
				uploadPartRequest.setKey(this.key);
				uploadPartRequest.setSecret(this.secret);
				uploadPartRequest.setPublicUrl(this.publicUrl);
				uploadPartRequest.setUploadId(this.uploadId);
				uploadPartRequest.setInputStream(instream);
				uploadPartRequest.setPartSize(this.partSize);
				uploadPartRequest.setPartNumber(this.partNumber);
				try {
					// The stream is replaced with a repeatable wrapper around buildPartialStream's
					// result; if that throws IOException, the raw file stream set above stays in
					// use.
					uploadPartRequest.setInputStream(IOUtil.newRepeatableInputStream(uploadPartRequest.buildPartialStream()));
				} catch (IOException ioe) {
				}
				UploadPartResult uploadPartResult = uploadPart(uploadPartRequest);
				System.out.println("Part#" + this.partNumber + " done\n");
				// Reached only when uploadPart returned, so a failed part leaves the count short.
				synchronized (partETags) {
					partETags.add(uploadPartResult.getPartETag());
				}
			} catch (Exception e) {
				// run cannot throw checked exceptions, so failures are printed and surface only
				// through the ETag count.
				e.printStackTrace();
			} finally {
				// The file stream opened here is closed whether the upload succeeded or not.
				if (instream != null) {
					try {
						instream.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

}
