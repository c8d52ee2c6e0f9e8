package com.elrilix.oss.utils;

import com.elrilix.oss.model.Bucket;
import com.elrilix.oss.model.UploadPartRequest;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads the server's XML replies into objects.
 */
public final class XmltoObject {

	/** The buckets of a ListAllMyBucketsResult; an XML reply without buckets gives an empty list. */
	public static List<Bucket> parse(String xml) throws DocumentException {
		List<Bucket> list = new ArrayList<Bucket>();
		Element buckets = root(xml).element("Buckets");
		if (buckets != null) {
			for (Element b : buckets.elements("Bucket")) {
				list.add(new Bucket(b.elementTextTrim("Name")));
			}
		}
		return list;
	}

	/** The bucket a ListBucketResult describes, by its Name. */
	public static Bucket parseByObject(String xml) throws DocumentException {
		return new Bucket(root(xml).elementTextTrim("Name"));
	}

	/**
	 * An InitiateMultipartUploadResult as the start of its parts: bucket, key and upload id (null
	 * when the reply carries none).
	 */
	public static UploadPartRequest parseByUploadId(String xml) throws DocumentException {
		Element root = root(xml);
		UploadPartRequest request = new UploadPartRequest();
		request.setBucketName(root.elementTextTrim("Bucket"));
		request.setObjectName(root.elementTextTrim("Key"));
		request.setUploadId(root.elementTextTrim("UploadId"));
		return request;
	}

	private static Element root(String xml) throws DocumentException {
		if (xml == null) {
			throw new DocumentException("no XML in the reply");
		}
		Document doc = DocumentHelper.parseText(xml);
		return doc.getRootElement();
	}
}
