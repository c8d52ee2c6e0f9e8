/*
 * Wraps an S3-style object storage HTTP API in static calls for buckets, objects, multipart
 * uploads and server-side image operations. Most calls build a URL from baseUrl plus postfixUrl
 * plus the bucket or key, and stamp a GMT Date header from getDateStr. They then sign a
 * newline-joined string (method, two blank lines, date, an optional ACL line, resource path) with
 * createSign, and send the result in an "AWS id:signature" Authorization header. Requests go
 * through HttpConnectProxy, and most replies are wrapped by getResultStr into one GenericResponse
 * JSON string that callers inspect. Multipart upload runs getUploadId first, then
 * getUploadFilePartETag once per part, then uploadFileService with an XML list of part numbers and
 * ETags.
 */
package com.elrilix.oss;

import com.elrilix.oss.model.Bucket;
import com.elrilix.oss.utils.HMAC_SHA1;
import com.elrilix.oss.utils.HMacUtil;
import com.elrilix.oss.utils.HttpConnectProxy;
import com.elrilix.oss.utils.UrlCodeStr;
import com.elrilix.oss.utils.XmltoObject;
import com.elrilix.smart.base.util.UJson;
import com.elrilix.smart.base.util.UString;
import com.elrilix.smart.vo.GenericResponse;
import com.elrilix.smart.vo.HttpProxyResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.dom4j.DocumentException;

/**
 * <b>Descr:</b>OssClient OSS客户端操作类
 **/
public class OssClient {


    /**
     * Path prefix placed between baseUrl and the bucket in every request URL except the presigned
     * one; it is never part of the signed resource, which always starts at "/" + bucketName (or
     * "/" for the root), so changing it moves every endpoint without touching signatures.
     */
    static String postfixUrl = "/v1/storage/oss";   //  路径


    //-------------------------------------------bucket操作-------------------------------------------
    /**  获取bucket列表 */
    public static List<Bucket> listBuckets(String accessKeyId, String accessKeySecret, String baseUrl) {
        // Lists the service root; the signed resource is just "/". The reply body is parsed as XML
        // by XmltoObject, and on a DocumentException the trace is printed and null is returned, so
        // callers must handle a null list.
        String url = baseUrl + postfixUrl;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        // The date in the signed string must be the exact text sent in the Date header, which is
        // why it is read once into date and used for both.
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        List<Bucket> bList = null;
        try {
            // The raw body is parsed without checking isSuccess first, so an error reply also
            // reaches the XML parser.
            bList = XmltoObject.parse(httpProxyResponseWithHeader.getResult());
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return bList;
    }

    /** 获取bucket信息 */
    public static String getBucketInfo(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName) {
        // Both the URL and the signed resource end with a slash here, so the bucket path form is
        // the same in each.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        // Returns the reply wrapped as GenericResponse JSON; doesBucketExist searches this text
        // for its markers.
        return getResultStr(httpProxyResponseWithHeader);
    }

    /** 获取bucket信息,转为实体 */
    public static Bucket getBucketInfoByObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName) {
        // Sends the same signed GET as getBucketInfo but tries to turn the reply into a Bucket
        // object instead of returning JSON.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        Bucket bucket = null;
        try {
            // A body containing "Name" is taken as bucket data and parsed; any other body is
            // printed as JSON and null is returned. A DocumentException also leaves bucket null,
            // so null covers every failure path.
            if (httpProxyResponseWithHeader.getResult().contains("Name")) {
                bucket = XmltoObject.parseByObject(httpProxyResponseWithHeader.getResult());
            } else {
                String resultStr = getResultStr(httpProxyResponseWithHeader);
                System.out.println(resultStr);
                return null;
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return bucket;
    }

    /**   创建空间(bucket)  */
    public static String createBucket(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String acl) {
        // The URL has no trailing slash while the signed resource is "/" + bucketName + "/"; keep
        // the two in step with whatever the server verifies if either is changed.
        String url = baseUrl + postfixUrl + "/" + bucketName;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        // The ACL travels in an x-oss-acl header, while the signed string carries the same acl
        // value as an x-amz-acl line between the date and the resource.
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        // Signed layout: verb, empty Content-MD5, empty Content-Type, date, "x-amz-acl:" plus acl,
        // then resource. For acl "private" and bucket "photos" the string ends with
        // "x-amz-acl:private\n/photos/".
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /**
     * 删除bucket
     **/
    public static String deleteBucket(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName) {
        // Same URL and signing shape as createBucket but with DELETE and no ACL line;
        // deleteBucketList calls this once per bucket.
        String url = baseUrl + postfixUrl + "/" + bucketName;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "DELETE" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.deleteHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /**
     * 删除bucketList, 返回每个bucket的删除结果
     **/
    public static String deleteBucketList(String accessKeyId, String accessKeySecret, String baseUrl, List<Bucket> bucketList) {
        String result = "";
        // Buckets are deleted one at a time in list order, and a failure is recorded without
        // stopping the loop. An empty list returns "", and a null list throws
        // NullPointerException.
        for (Bucket bucket : bucketList) {
            String resultStr = deleteBucket(accessKeyId, accessKeySecret, baseUrl, bucket.getName());
            // Success is judged by substring tests on the JSON text: "success" and "true" must
            // both appear somewhere in it.
            if (resultStr.contains("success") && resultStr.contains("true")) {
                // Each entry is prefixed with ";", so for buckets "logs" and "media" the result
                // reads ";logs:<message>;media:<message>", starting with a separator. Failed
                // entries also carry the full JSON reply after the message.
                result = result + ";" + bucket.getName() + ":\u5220\u9664\u6210\u529f";
            } else {
                result = result + ";" + bucket.getName() + ":\u5220\u9664\u5931\u8d25\uff1a" + resultStr;
            }
        }
        return result;
    }

    /** 获取bucket ACL */
    public static String getBucketAcl(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName) {
        // The ACL subresource "?acl" is part of both the URL and the signed resource, since the
        // query is included in what is signed.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/?acl";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/?acl");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String result = "";
        // A successful body is reduced to a canned ACL name by substring tests from widest to
        // narrowest. WRITE+READ+FULL_CONTROL gives public-read-write, READ+FULL_CONTROL gives
        // public-read, and FULL_CONTROL alone gives private. The order matters because a
        // read-write grant list also holds READ and FULL_CONTROL. If nothing matches, "" is
        // returned.
        if (httpProxyResponse.isSuccess()) {
            if (httpProxyResponse.getResult().contains("WRITE") && httpProxyResponse.getResult().contains("READ") && httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "public-read-write";
            } else if (httpProxyResponse.getResult().contains("READ") && httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "public-read";
            } else if (httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "private";
            }
        } else {
            // A failed reply returns the getResultStr JSON instead of an ACL name, so callers get
            // two kinds of text from this method.
            result = getResultStr(httpProxyResponse);
        }
        return result;
    }

    /** 设置bucket ACL */
    public static String setBucketAcl(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String acl) {
        // Signed like createBucket, with "?acl" appended to the resource line after the trailing
        // slash.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/?acl";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/?acl");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /** 判断bucket是否存在   当result为true并且result包含bucketName时说明bucket存在  */
    public static boolean doesBucketExist(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName) {
        // Existence is inferred from getBucketInfo's JSON: "success", "true" and the bucket name
        // must all appear as substrings.
        String bucketInfo = getBucketInfo(accessKeyId, accessKeySecret, baseUrl, bucketName);
        boolean result = false;
        if (bucketInfo.contains("success") && bucketInfo.contains("true") && bucketInfo.contains(bucketName)) {
            result = true;
        }
        return result;
    }
    /**
     * URL-encodes str with UTF-8 form encoding, so a space becomes "+" and non-ASCII characters
     * become percent-escaped UTF-8 bytes. Null input returns "", and so does an encoding failure,
     * since result starts as "".
     */
    public static String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inverse of getURLEncoderString: "+" becomes a space and %XX sequences are read as UTF-8.
     * Null input or an UnsupportedEncodingException gives "", while a malformed escape such as
     * "%G1" throws IllegalArgumentException, which is not caught here.
     */
    public static String URLDecoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    //-------------------------------------------file操作-------------------------------------------
    /**
     * 上传文件 putObject baseUrl Bucket地址
     */
    public static String putObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String acl, String uploadString) {
        //  URL
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey;
        //  Body
        Map<String, String> urlBody = new HashMap<String, String>();
        // The text is sent as the form field "Data" in a body map rather than as a raw body; how
        // that map is encoded is decided by putHttpProxyResponseWithHeader.
        urlBody.put("Data", uploadString);
        //  Header
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        // The signed resource is "/" + bucketName + "/" + uploadKey without postfixUrl, while the
        // URL includes it; uploadKey goes into both exactly as given.
        String authorization = "AWS " + accessKeyId
                + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/" + uploadKey);
        header.put("Authorization", authorization);

        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putHttpProxyResponseWithHeader(url, urlBody, header);
        return getResultStr(httpProxyResponseWithHeader);
    }


    /**
     * 上传byte文件 putObject
     * message 是byte对象,以十六进制字符串上传
     * baseUrl Bucket地址
     */
    public static String putObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String acl, byte[] message) {
        //  URL
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey;
        //  Body
        Map<String, String> urlBody = new HashMap<String, String>();
        // The bytes are converted to a hex string by HMacUtil and sent in the same "Data" field as
        // the text overload, so the server receives text rather than raw bytes.
        urlBody.put("Data", HMacUtil.byteArrayToHexString(message));
        // Header
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId
                + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/" + uploadKey);
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putHttpProxyResponseWithHeader(url, urlBody, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /**
     * 上传流文件 putObject baseUrl Bucket地址
     */
    public static String putObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String acl, InputStream inpustStream) {
        //  URL
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey;
        //  Header
        Map<String, String> header = new HashMap<String, String>();
        // Signed exactly like the other putObject overloads; only the body transport differs.
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId
                + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/" + uploadKey);
        header.put("Authorization", authorization);
        // The stream is handed to HttpConnectProxy as is; nothing in this method reads, resets or
        // closes it.
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putStreamHttpProxyResponseWithHeader(url, inpustStream, header);
        return getResultStr(httpProxyResponseWithHeader);
    }


    /**
     * 通过上传文件路径的方式 putObject
     * baseUrl Bucket地址
     */
    public static String putObjectByLocalFile(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String acl, String localFilePath){
        // A missing path or a directory returns a JSON message at once, without contacting the
        // server.
        File file= new File(localFilePath);
        if(!file.exists() || !file.isFile()){
            GenericResponse response = new GenericResponse();
            response.success();
            response.setResult("file doesn't exist or is not a file");
            return UJson.toString(response);
        }
        // Size is compared in whole mebibytes after two integer divisions. 104857599 bytes gives
        // 99 and goes through one streamed PUT, while 104857600 bytes gives 100 and goes to
        // MultipartUpload.
        if(file.length()/1024/1024 < 100){ //  不小于100MB，则采用分片上传
            return putObjectByLocalFilePath( accessKeyId,  accessKeySecret,  baseUrl,  bucketName,  uploadKey,  acl,  localFilePath);
        }else{
            //  分片上传
            try {
                return MultipartUpload.multipartUpload(accessKeyId, accessKeySecret,  baseUrl,  bucketName,  uploadKey,  acl, file);
            } catch (Exception e) {
                // Any exception from the multipart path becomes a failed GenericResponse with a
                // fixed message, so the cause is not passed back to the caller.
                GenericResponse response = new GenericResponse();
                response.setSuccess(false);
                response.setResult("\u7cfb\u7edf\u5f02\u5e38");
                return UJson.toString(response);
            }
        }

    }


    /**
     * 通过上传文件路径的方式 putObject
     * baseUrl Bucket地址
     */
    public static String putObjectByLocalFilePath(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String acl, String localFilePath) {
        //  URL
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey;
        //  Header
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId
                + ":" + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/" + uploadKey);
        header.put("Authorization", authorization);
        // HttpConnectProxy reads the file from localFilePath itself; existence is not checked
        // here, which putObjectByLocalFile does before delegating.
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putStreamByBigFileHttpProxyResponseWithHeader(url, localFilePath, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /**
     * getObject 获得对象
     * baseUrl Bucket地址
     */
    public static String getObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey) {
        // The object key is appended as given to both the URL and the signed resource, and the
        // body comes back as the result field of the JSON.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/" + objectKey);
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

 
    /** getObject 获得对象,下载到指定路径  */
    public static String getObjectToLocal(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String localFilePath) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/" + objectKey);
        header.put("Authorization", authorization);
        // objectKey and localFilePath are passed on to HttpConnectProxy, which handles the
        // download target; this method only signs the request and wraps the reply.
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.getHttpProxyResponseWithHeaderToLocal(url, null, header,objectKey,localFilePath);
        return getResultStr(httpProxyResponseWithHeader);
    }


    /** headObject 获得对象信息   baseUrl Bucket地址 */
    public static String getObjectInfo(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey) {
        // Sends a HEAD request; the JSON carries whatever HttpConnectProxy places in the result,
        // which doesObjectExist searches for "ETag".
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "HEAD" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/" + objectKey);
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.headHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /** deleteObject 删除对象  */
    public static String deleteObject(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey) {
        // Differs from getObject only in the verb, both in the request and in the signed string.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "DELETE" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/" + objectKey);
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.deleteHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }

    /** getObjectAcl 获取文件权限 */
    public static String getObjectAcl(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey) {
        // For objects, "?acl" follows the key directly with no slash, unlike the bucket form
        // "/bucket/?acl"; the signed resource uses the same shape as the URL.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?acl";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "GET" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "/" + bucketName + "/" + objectKey + "?acl");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String result = "";
        // Same widest-first substring mapping as getBucketAcl; an unmatched successful body gives
        // "", and a failed reply gives JSON.
        if (httpProxyResponse.isSuccess()) {
            if (httpProxyResponse.getResult().contains("WRITE") && httpProxyResponse.getResult().contains("READ") && httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "public-read-write";
            } else if (httpProxyResponse.getResult().contains("READ") && httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "public-read";
            } else if (httpProxyResponse.getResult().contains("FULL_CONTROL")) {
                result = "private";
            }
        } else {
            result = getResultStr(httpProxyResponse);
        }
        return result;
    }

    /**
     * setObjectAcl 设置文件权限
     */
    public static String setObjectAcl(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String acl) {
        // The x-oss-acl header and the signed x-amz-acl line carry the same acl value, and the
        // resource ends with "?acl".
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?acl";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("x-oss-acl", acl);
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":"
                + createSign(accessKeySecret, "PUT" + "\n" + "" + "\n" + "" + "\n" + date + "\n" + "x-amz-acl" + ":" + acl + "\n" + "/" + bucketName + "/" + objectKey + "?acl");
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponseWithHeader = HttpConnectProxy.putHttpProxyResponseWithHeader(url, null, header);
        return getResultStr(httpProxyResponseWithHeader);
    }


    /** 判断object是否存在 */
    public static boolean doesObjectExist(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey) {
        // Existence is read from the HEAD result JSON: "success", "true" and "ETag" must all
        // appear as substrings.
        String objectInfo = getObjectInfo(accessKeyId, accessKeySecret, baseUrl, bucketName, objectKey);
        boolean result = false;
        if (objectInfo.contains("success") && objectInfo.contains("true") && objectInfo.contains("ETag")) {
            result = true;
        }
        return result;
    }

    /** 生成签名 URL */
    public static String generatePresignedUrl(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, int expires) {
        // Expiry is an absolute Unix time in seconds: current seconds plus expires. With time 1000
        // and expires 60, the signed date line and the Expires parameter are both 1060, and they
        // must stay identical for the signature to match.
        long time = new Date().getTime() / 1000;
        // The date slot of the signed string holds the expiry number instead of an HTTP date, and
        // no ACL line is included.
        String stringToSign = "GET" + "\n" + "" + "\n" + "" + "\n" + (time + expires) + "\n" + "/" + bucketName + "/" + objectKey;
        String sign = createSign(accessKeySecret, stringToSign);
        try {
            // The signature is URL-encoded so it can sit in the query string; if encoding throws,
            // the unencoded signature is kept.
            sign = UrlCodeStr.encode(sign, "UTF-8", '/');
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Unlike the request URLs, this one omits postfixUrl and joins baseUrl directly to the
        // bucket and key.
        return baseUrl + "/" + bucketName + "/" + objectKey + "?AWSAccessKeyId=" + accessKeyId + "&Expires=" + (time + expires) + "&Signature=" + sign;
    }

    /**
     * Each signed request passes through this single method, so changing the algorithm here
     * changes every signature; its output is what follows "AWS accessKeyId:" in the Authorization
     * header.
     */
    public static String createSign(String accessKeySecret, String stringToSign) {
        return HMAC_SHA1.getSignature(accessKeySecret, stringToSign);
    }


    /**
     * Formats the current time as an HTTP date: short day name, day, short month name, year,
     * 24-hour time and a literal "GMT". Locale.US keeps the names in English whatever the JVM
     * default is, and the GMT time zone makes the hours agree with the suffix. A new formatter per
     * call avoids sharing a SimpleDateFormat, which is not thread-safe, across concurrent
     * requests.
     */
    public static String getDateStr() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }


    /**
     * Copies the message code, message info, success flag and body from the proxy response into a
     * GenericResponse and serializes it with UJson, giving callers one JSON shape for every
     * operation that uses it.
     */
    public static String getResultStr(HttpProxyResponse httpProxyResponse) {
        GenericResponse response = new GenericResponse();
        response.setMsgCode(httpProxyResponse.getMsgCode());
        response.setMsgInfo(httpProxyResponse.getMsgInfo());
        response.setSuccess(httpProxyResponse.isSuccess());
        response.setResult(httpProxyResponse.getResult());
        return UJson.toString(response);
    }

    /**
     * Starts a multipart upload by POSTing to "?uploads" and returns the upload id parsed from the
     * XML reply. A parse failure propagates as DocumentException, which uploadFile catches.
     */
    public static String getUploadId(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey) throws DocumentException {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey + "?uploads";
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        // No Content-Type is signed for this POST, so the third line stays empty;
        // uploadFileService signs "text/xml" in that position.
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret,
                "POST" + "\n" +
                        "" + "\n" +
                        "" + "\n" +
                        date + "\n" +
                        "/" + bucketName + "/" + uploadKey + "?uploads");
        header.put("Authorization", authorization);

        HttpProxyResponse httpProxyResponse = HttpConnectProxy.postWithHeaderByOss(url, null, header);

        System.out.println("getUploadId"+httpProxyResponse.getResult());
        return XmltoObject.parseByUploadId(httpProxyResponse.getResult()).getUploadId();
    }
    /**
     * Uploads file in 100 MiB parts under one upload id, collecting each part's ETag into a
     * CompleteMultipartUpload document, then completes with uploadFileService using ACL "private".
     * A missing upload id or a missing ETag stops the method at once with a failed JSON response.
     */
    public static String uploadFile(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, File file) throws IOException {

        //初始化分块
        String uploadId = null;
        try {
            uploadId = getUploadId(accessKeyId, accessKeySecret, baseUrl, bucketName, uploadKey);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // uploadId stays null when getUploadId throws, so this one check covers both a parse
        // failure and an empty id.
        if(!UString.notEmpty(uploadId)){
            GenericResponse response = new GenericResponse();
            response.setSuccess(false);
            response.setResult("uploadId \u83b7\u53d6\u5931\u8d25\u3002");
            return  UJson.toString(response);
        }
        // The part count is the ceiling of length over part size. A 262144000-byte file gives 2
        // full parts plus a remainder of 52428800, so 3 parts. An empty file gives 0 parts and a
        // completion document with no Part elements.
        long ossPartSize = 100 * 1024 * 1024;
        long fileLength = file.length();
        int partCount = (int) (fileLength / ossPartSize);
        if (fileLength % ossPartSize != 0) {
            partCount++;
        }

        StringBuffer xmldata = new StringBuffer();
        xmldata.append("<CompleteMultipartUpload>");
        for (int i = 0; i < partCount; i++) {
            // ossPartSize is a long, so i is widened before multiplying and offsets past 2 GiB do
            // not overflow; for example i = 2 starts at 209715200.
            long startPos = i * ossPartSize;
            // Each part opens its own stream on the file and skips to that part's start; how many
            // bytes are sent per part is left to putStreamByPartETagHttpProxyResponseWithHeader.
            InputStream inputStream = new FileInputStream(file);
            inputStream.skip(startPos);
            System.out.println(startPos);
            // Part numbers are 1-based strings, and the same number goes into the completion XML
            // below, so the two must stay in step.
            String eTag = getUploadFilePartETag(accessKeyId, accessKeySecret, baseUrl,
                    bucketName,  uploadKey, (i + 1) + "", uploadId, inputStream);
            if(!UString.notEmpty(eTag)){
                GenericResponse response = new GenericResponse();
                response.setSuccess(false);
                response.setResult("ETag \u83b7\u53d6\u5931\u8d25\u3002");
                return  UJson.toString(response);
            }
            xmldata.append("<Part>");
            xmldata.append("<PartNumber>" + (i + 1) + "</PartNumber>");
            // The text returned by the part upload is placed into the XML verbatim as the ETag,
            // with no escaping.
            xmldata.append("<ETag>" + (eTag) + "</ETag>");
            xmldata.append("</Part>");
        }
        xmldata.append("</CompleteMultipartUpload>");
        return uploadFileService(accessKeyId, accessKeySecret, baseUrl, bucketName, uploadKey, uploadId, xmldata.toString(), "private");
    }

    /**
     * Completes a multipart upload by POSTing the part list XML to "?uploadId=". Content-Type
     * text/xml is both sent as a header and signed in the third line, so the two must change
     * together. The acl is sent as x-oss-acl and signed as an x-amz-acl line.
     */
    public static String uploadFileService(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String uploadId, String data, String acl) throws IOException {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey + "?uploadId=" + uploadId;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        header.put("x-oss-acl", acl);
        String authorization = "AWS " + accessKeyId + ":" +
                createSign(accessKeySecret,
                        "POST" + "\n" +
                                "" + "\n" +
                                "text/xml" + "\n" +
                                date + "\n" +
                                "x-amz-acl" + ":" + acl + "\n" +
                                "/" + bucketName + "/" + uploadKey + "?uploadId=" + uploadId);
        header.put("Authorization", authorization);
        // Must equal the Content-Type line in the signed string above.
        header.put("Content-Type", "text/xml");

        HttpProxyResponse httpProxyResponse = HttpConnectProxy.postHttpProxyResponseWithHeader(url, data, header);
        String result = getResultStr(httpProxyResponse);
        System.out.println("uploadFileService"+result);
        return result;
    }
    /**
     * Uploads one part with PUT to "?partNumber=N&uploadId=..." and returns the proxy's result
     * text directly, which uploadFile uses as that part's ETag. The query appears in the same
     * order in the URL and in the signed resource.
     */
    public static String getUploadFilePartETag(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String partNumber, String uploadId, InputStream inputStream) throws IOException {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey + "?partNumber=" + partNumber + "&uploadId=" + uploadId;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" + createSign(accessKeySecret,
                "PUT" + "\n" +
                        "" + "\n" +
                        "" + "\n" +
                        date + "\n" +
                        "/" + bucketName + "/" + uploadKey + "?partNumber=" + partNumber + "&uploadId=" + uploadId);
        header.put("Authorization", authorization);

        HttpProxyResponse httpProxyResponse = HttpConnectProxy.putStreamByPartETagHttpProxyResponseWithHeader(url, inputStream, header);
        System.out.println("getUploadFilePartETag"+httpProxyResponse.getResult());
        return httpProxyResponse.getResult();
    }

    /** 获取 分片上传时候 获取分块信息 */
    public static String getUploadInfo(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String uploadKey, String uploadId){
        // A GET on "?uploadId=" that reads the state of an upload in progress, signed like the
        // other GETs with the upload id in the resource.
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + uploadKey + "?uploadId=" + uploadId;
        Map<String, String> header = new HashMap<String, String>();
        String date = getDateStr();
        header.put("Date", date);
        String authorization = "AWS " + accessKeyId + ":" +
                createSign(accessKeySecret,"GET" + "\n" +
                "" + "\n" +
                "" + "\n" +
                        date + "\n" +
                        "/" + bucketName + "/" + uploadKey + "?uploadId=" + uploadId);
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse =HttpConnectProxy.getHttpProxyResponseWithHeader(url,null,header);
        return getResultStr(httpProxyResponse);
    }


    /**
     * Image operations send a GET with the operation and its arguments in the query string. The
     * Authorization value ends with the operation name rather than a computed signature, and no
     * Date header is sent. Argument values go into the query as given, with no encoding, and the
     * JSON from getResultStr is printed and returned.
     */
    public static String imageRotate(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String imageRotate, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageRotate=" + imageRotate + "&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageRotate";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * "imageInfo" is a bare flag with no value in the query, followed by "&type=".
     */
    public static String imageInfo(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageInfo&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageInfo";
        header.put("Authorization", authorization);

        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }

    /**
     * Sends the imageSlim value as a query parameter, with "imageSlim" placed after the colon in
     * the Authorization value.
     */
    public static String imageSlim(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageSlim, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageSlim="+imageSlim+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageSlim";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageFormat value as the single operation argument before type.
     */
    public static String imageFormat(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageFormat, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageFormat="+imageFormat+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageFormat";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageCutOff value as the operation argument.
     */
    public static String imageCutOff(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageCutOff, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageCutOff="+imageCutOff+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageCutOff";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageScale value as the operation argument.
     */
    public static String imageScale(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageScale, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageScale="+imageScale+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageScale";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageFixDoubleSize value as the operation argument.
     */
    public static String imageFixDoubleSize(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageFixDoubleSize, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageFixDoubleSize="+imageFixDoubleSize+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageFixDoubleSize";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageFixSingleSize value as the operation argument.
     */
    public static String imageFixSingleSize(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageFixSingleSize, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageFixSingleSize="+imageFixSingleSize+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageFixSingleSize";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * The query carries the watermark text, then position and color, then type, in that order.
     */
    public static String imageAddWordWatermark(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageAddWordWatermark, String position, String color, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageAddWordWatermark="+imageAddWordWatermark+"&position="+position+"&color="+color+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageAddWordWatermark";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }

    /**
     * The parameter order is type then position, and the URL follows the same order.
     */
    public static String imageAddImageWatermark(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageAddImageWatermark, String type,String position) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageAddImageWatermark="+imageAddImageWatermark+"&type=" + type+"&position="+position;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageAddImageWatermark";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * "imageAddMixWatermark" is a bare flag. The image path and position and the word, its
     * position and color follow as separate parameters, each inserted as given.
     */
    public static String imageAddMixWatermark(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imagePath, String type,
                                              String imagePosition, String word, String wordPosition, String color) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageAddMixWatermark&imagePath="+imagePath+"&type=" + type
                +"&imagePosition="+imagePosition
                +"&word="+word
                +"&wordPosition="+wordPosition
                +"&color="+color;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageAddMixWatermark";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }

    /**
     * Same pattern with the imageInscribedCircle value as the operation argument.
     */
    public static String imageInscribedCircle(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageInscribedCircle, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageInscribedCircle="+imageInscribedCircle+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageInscribedCircle";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }

    /**
     * Same pattern with the imageRoundPic value as the operation argument.
     */
    public static String imageRoundPic(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageRoundPic, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageRoundPic="+imageRoundPic+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageRoundPic";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }

    /**
     * "imageDominantColor" is a bare flag with only type after it.
     */
    public static String imageDominantColor(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageDominantColor"+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageDominantColor";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * "imageStickFigure" is a bare flag with only type after it.
     */
    public static String imageStickFigure(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageStickFigure"+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageStickFigure";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imageFilterEffect value as the operation argument.
     */
    public static String imageFilterEffect(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageFilterEffect, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageFilterEffect="+imageFilterEffect+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageFilterEffect";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Sends two arguments, the imageEnhance value and multiple, before type.
     */
    public static String imageEnhance(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imageEnhance,String multiple, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageEnhance="+imageEnhance+"&multiple="+multiple+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageEnhance";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }


    /**
     * Same pattern with the imagePoint value as the operation argument.
     */
    public static String imagePoint(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey,String imagePoint, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imagePoint="+imagePoint+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imagePoint";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;

    }

    /**
     * "imageFlip" is a bare flag with only type after it.
     */
    public static String imageFlip(String accessKeyId, String accessKeySecret, String baseUrl, String bucketName, String objectKey, String type) {
        String url = baseUrl + postfixUrl + "/" + bucketName + "/" + objectKey + "?imageFlip"+"&type=" + type;
        Map<String, String> header = new HashMap<String, String>();
        String authorization = "AWS " + accessKeyId + ":" + "imageFlip";
        header.put("Authorization", authorization);
        HttpProxyResponse httpProxyResponse = HttpConnectProxy.getHttpProxyResponseWithHeader(url, null, header);
        String resultStr = getResultStr(httpProxyResponse);
        System.out.println(resultStr);
        return resultStr;
    }





}
