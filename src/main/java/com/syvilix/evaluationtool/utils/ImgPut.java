/*
 * Uploads a stream to an object-storage endpoint with a signed HTTP PUT. putObject builds the
 * object URL and a string to sign from the method, a GMT date, the ACL value and the bucket/key
 * path, signs it through createSign, getSignature and genHMAC (HMAC-SHA1, Base64), and places the
 * result in an Authorization header. putStreamHttpProxyResponseWithHeader then sends those
 * headers, copies the stream into the request body and reports success only for HTTP 200. Every
 * failure is printed or logged and turned into an empty string or null instead of an exception.
 */
package com.syvilix.evaluationtool.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ImgPut {
    /**
     * HmacSHA1签名方法
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
    /**
     * Path inserted between the endpoint and bucket, so ep E, bucket b and key a.png give
     * E/v1/storage/oss/b/a.png.
     */
    static String postfixUrl="/v1/storage/oss";
    /**
     * Milliseconds, used for both connect and read, which is five minutes each.
     */
    static int timeout=300000;
    /**
     * 计算HMAC-SHA1加密
     *
     * @param data      加密参数
     * @param secretKey 应用密钥
     * @return Base64编码的签名，失败时为null
     */
    public static String genHMAC(String data, String secretKey) {
        byte[] rawHmac = null;
        try {
            // getBytes uses the platform default charset for both key and data, so non-ASCII text
            // signs differently if that charset changes.
            SecretKeySpec signingKey = new SecretKeySpec(secretKey.getBytes(), HMAC_SHA1_ALGORITHM);
            Mac mac = Mac
                    .getInstance(HMAC_SHA1_ALGORITHM);
            // 用给定密钥初始化 Mac 对象
            mac.init(signingKey);
            byte[] rawHmacData = data.getBytes();
            // 完成 Mac 操作
            byte[] macDataBytes = mac.doFinal(rawHmacData);
            // commons-codec encodeBase64 yields unchunked output, so the signature has no line
            // breaks inside the header.
            rawHmac = org.apache.commons.codec.binary.Base64.encodeBase64(macDataBytes);
        } catch (NoSuchAlgorithmException e1) {
            System.err.println(e1.getMessage());
        } catch (InvalidKeyException e2) {
            System.err.println(e2.getMessage());
        }
        // Null is returned on algorithm or key errors; putObject then concatenates it, putting the
        // text null into the Authorization header.
        if(rawHmac!=null)
            return new String(rawHmac);
        else
            return null;
    }

    /**
     * 计算签名
     *
     * @param apiSignKey    签名密钥
     * @param stringToSign  待签名字符串
     * @return 签名
     */
    public static String getSignature(String apiSignKey, String stringToSign) {
        // Argument order flips here: genHMAC takes the data first and the key second.
        return genHMAC(stringToSign, apiSignKey);
    }

    /**
     * 上传文件
     *
     * @param secretId     secret ID
     * @param secretKey    secret key
     * @param ep           endPoint
     * @param bucketName   存储空间名称
     * @param objectKey    文件名（带后缀）
     * @param contentType  访问权限(acl)
     * @param fileStream   流
     * @return 成功时为"success"，否则为空串
     */
    public static String putObject(String secretId, String secretKey, String ep, String bucketName, String objectKey, String contentType, InputStream fileStream) {
        // objectKey and bucketName are concatenated unencoded into both the URL and the signed
        // resource path.
        String url = ep + postfixUrl+"/" + bucketName + "/" + objectKey;
        Map<String,String> headParams = new HashMap<>();
        // Computed once so the Date header and the date inside the signed string are identical; a
        // second call could cross a second boundary.
        String date =getDateStr();
        // Lines are method, empty Content-MD5, empty Content-Type, date, the ACL header, then the
        // resource, e.g. PUT, two blank lines, date, x-amz-acl:public-read, /b/a.png.
        String sign = "PUT\n"+"\n"+"\n"+date+"\n"+"x-amz-acl:"+contentType+"\n"
                + "/"+bucketName+"/"+objectKey;
        String signature =createSign(secretKey,sign);
        String authorization ="AWS "+secretId+":"+signature;
        // contentType is used only as the ACL value, never as a MIME type.
        headParams.put("x-oss-acl",contentType);
        headParams.put("Date",date);
        headParams.put("Authorization",authorization);
        return putStreamHttpProxyResponseWithHeader(url, fileStream, headParams);
    }


    /**
     * The caller keeps ownership of inputStream: it is read to its end here but never closed.
     */
    public static String putStreamHttpProxyResponseWithHeader(String url, InputStream inputStream, Map<String,String> headParams) {
        HttpURLConnection conn = null;
        String recponseStr = "";
        try {
            URL realurl = new URL(url);
            conn = (HttpURLConnection) realurl.openConnection();
        } catch (Throwable e) {
            // Failure to build or open the URL returns an empty string before any header is set.
            System.out.println(2);
            return "";
        }

        DataOutputStream dataOutputStream = null;
        BufferedReader reader = null;
        try {
            if(headParams!=null){
                Set<String> headKeys = headParams.keySet();
                for(String key : headKeys){
                    // A null header value throws here and ends in the Throwable branch, giving an
                    // empty string.
                    conn.setRequestProperty(key, headParams.get(key).toString());
                }
            }
            // Keeps Content-Type empty, matching the blank Content-Type line of the string signed
            // in putObject.
            conn.setRequestProperty("Content-Type", "");
            conn.setRequestMethod("PUT");
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Headers and method must be set before connect; they cannot change once the
            // connection is open.
            conn.connect();
            dataOutputStream = new DataOutputStream(conn.getOutputStream());
            int size = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1; an empty stream sends an empty
            // body.
            while ((size = inputStream.read(buffer)) != -1) {
                dataOutputStream.write(buffer, 0, size);
            }
            dataOutputStream.flush();
            System.out.println(conn.getResponseCode());
            // Only exactly 200 counts as success; 201, 204 and other codes fall through to an
            // empty string, and the second getResponseCode call reuses the already received
            // status.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = "";
                // The body is read into recponseStr but only the fixed text success is returned.
                while ((line = reader.readLine()) != null) {
                    recponseStr += line;
                }
                return "success";
            } else{
                Log.e("tag","ssss");
            }
        } catch (IOException e) {
            String s = e.getMessage();
            System.out.println(s);
            System.out.println(1);
        } catch (Throwable e) {
            System.out.println(2);
        } finally {
            // Runs on every path after the connection opened, closing the request body and
            // releasing the connection.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    System.out.println(2);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    public static String createSign(String secretKey, String str) {
        return getSignature(secretKey, str);
    }

    public static String getDateStr() {
        // 设置日期
        Date date = new Date();
        // 设置日期格式
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the time would be in the device zone while the text still says GMT.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }
}
