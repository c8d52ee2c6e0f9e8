/*
 * Runs OssClient and MultipartUpload against an OssServer started once, in-process, for the whole
 * class. Most calls return JSON with "success", "result" and sometimes "msgCode", which the
 * helpers below read; a few return plain values or XML. Server state persists across tests, so
 * each test uses its own bucket names, and the large-object tests delete their object when done.
 */
package com.elrilix.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elrilix.oss.model.Bucket;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.OssServer;

/** OssClient and MultipartUpload against the OSS stand-in, started in-process on a free port. */
public class OssClientTest {

    /**
     * The server is started with a one-entry map, so only this id and secret pair is accepted.
     * wrongCredentialsAreRefused checks that any other pair is refused.
     */
    static final String ID = "test-id", KEY = "test-secret";
    /**
     * 100 MiB is 104857600 bytes, the size at which putObjectByLocalFile switches to a multipart
     * upload.
     */
    static final long MIB_100 = 100 * 1024 * 1024L;
    /**
     * Shared by every test and kept running between them, so a bucket made in one test still
     * exists in the next.
     */
    static OssServer server;
    static String url;

    /**
     * Each test gets a fresh folder, removed after the test, for the files written by file and
     * sparse.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws IOException {
        // Port 0 lets the system pick a free port. baseUrl then gives the address that every call
        // below is sent to.
        server = OssServer.start(0, Collections.singletonMap(ID, KEY));
        url = server.baseUrl();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    /**
     * Throws if "success" is absent, because get returns null.
     */
    static boolean ok(String s) {
        return json(s).get("success").getAsBoolean();
    }

    static String result(String s) {
        return json(s).get("result").getAsString();
    }

    /**
     * Fails the test at once when creation is refused, so later steps never run against a missing
     * bucket.
     */
    static void bucket(String name) {
        assertTrue(ok(OssClient.createBucket(ID, KEY, url, name, "private")));
    }

    static String get(String bucket, String key) {
        return result(OssClient.getObject(ID, KEY, url, bucket, key));
    }

    static int status(String u) throws IOException {
        return ((HttpURLConnection) new URL(u).openConnection()).getResponseCode();
    }

    File file(String text) throws IOException {
        File f = tmp.newFile();
        // Written as UTF-8, so "local" gives a 5-byte file.
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** A sparse file of the given length whose last bytes are the tail. */
    File sparse(long length, String tail) throws IOException {
        File f = tmp.newFile();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // setLength grows the file without writing its contents, so a 100 MiB file is created
            // quickly.
            raf.setLength(length);
            // The tail must be ASCII. The seek uses its char count but the write uses its UTF-8
            // bytes, and only for ASCII do the two match so the file ends exactly at length.
            raf.seek(length - tail.length());
            raf.write(tail.getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    // ---------------------------------------------------------------- the operations

    @Test
    public void l1Buckets() {
        bucket("l1");
        assertTrue(OssClient.doesBucketExist(ID, KEY, url, "l1"));
        assertEquals("l1", OssClient.listBuckets(ID, KEY, url).get(0).getName());
        // Looks the bucket up by name. After deletion it returns null rather than throwing.
        assertEquals("l1", OssClient.getBucketInfoByObject(ID, KEY, url, "l1").getName());
        assertTrue(ok(OssClient.deleteBucket(ID, KEY, url, "l1")));
        assertFalse(OssClient.doesBucketExist(ID, KEY, url, "l1"));
        assertNull(OssClient.getBucketInfoByObject(ID, KEY, url, "l1"));
    }

    @Test
    public void l2Objects() throws IOException {
        bucket("l2");
        // Three overloads of putObject upload a String, a byte array and a stream.
        OssClient.putObject(ID, KEY, url, "l2", "s", "private", "hello");
        OssClient.putObject(ID, KEY, url, "l2", "b", "private", new byte[] { 1, (byte) 0xab });
        OssClient.putObject(ID, KEY, url, "l2", "st", "private", new ByteArrayInputStream("stream".getBytes()));
        assertTrue(ok(OssClient.putObjectByLocalFile(ID, KEY, url, "l2", "f", "private", file("local").getPath())));
        // The test expects the two bytes back as the hex text "01ab", while the text objects come
        // back unchanged.
        assertEquals(Arrays.asList("hello", "01ab", "stream", "local"), Arrays.asList(get("l2", "s"), get("l2", "b"), get("l2", "st"), get("l2", "f")));
        File out = new File(tmp.getRoot(), "copy");
        assertTrue(ok(OssClient.getObjectToLocal(ID, KEY, url, "l2", "f", out.getPath())));
        assertEquals("local", new String(Files.readAllBytes(out.toPath())));
        // The info result is header text; Content-Length 5 matches the five bytes of "local".
        assertTrue(result(OssClient.getObjectInfo(ID, KEY, url, "l2", "f")).contains("Content-Length: 5"));
        assertTrue(OssClient.doesObjectExist(ID, KEY, url, "l2", "f"));
        assertTrue(ok(OssClient.deleteObject(ID, KEY, url, "l2", "f")));
        assertFalse(OssClient.doesObjectExist(ID, KEY, url, "l2", "f"));
    }

    @Test
    public void l3Multipart() throws Exception {
        bucket("l3");
        File f = file("parts");
        assertTrue(result(OssClient.uploadFile(ID, KEY, url, "l3", "u", f)).contains("<ETag>"));
        // multipartUpload returns the server's completion XML directly, not JSON, so it is checked
        // as text.
        assertTrue(MultipartUpload.multipartUpload(ID, KEY, url, "l3", "m", "public-read", f).contains("CompleteMultipartUploadResult"));
        assertEquals("parts parts", get("l3", "u") + " " + get("l3", "m"));
        // The ACL passed to multipartUpload is applied to the finished object.
        assertEquals("public-read", OssClient.getObjectAcl(ID, KEY, url, "l3", "m"));
    }

    @Test
    public void l4PresignedUrl() throws IOException {
        bucket("l4");
        OssClient.putObject(ID, KEY, url, "l4", "p", "private", "signed");
        // The URL is signed with 60 as its validity. A plain openStream sends no credentials, so
        // the signature in the URL alone has to authorize the read.
        String u = OssClient.generatePresignedUrl(ID, KEY, url, "l4", "p", 60);
        assertEquals("signed", new String(new URL(u).openStream().readAllBytes(), StandardCharsets.UTF_8));
        // Form encoding: a space becomes '+' and '/' becomes %2F. URLDecoderString reverses it.
        assertEquals("a+b%2Fc", OssClient.getURLEncoderString("a b/c"));
        assertEquals("a b/c", OssClient.URLDecoderString("a+b%2Fc"));
    }

    @Test
    public void l5Images() throws IOException {
        bucket("l5");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image starts all black, so any red pixel later must come from the
        // watermark.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        OssClient.putObject(ID, KEY, url, "l5", "i.png", "private", new ByteArrayInputStream(png.toByteArray()));
        BufferedImage turned = image(OssClient.imageRotate(ID, KEY, url, "l5", "i.png", "90", "png"));
        // A 90-degree turn swaps the sides: 40x20 becomes 20x40.
        assertEquals("20x40", turned.getWidth() + "x" + turned.getHeight());
        assertTrue(result(OssClient.imageInfo(ID, KEY, url, "l5", "i.png", "png")).contains("\"width\":40,\"height\":20"));
        BufferedImage marked = image(OssClient.imageAddWordWatermark(ID, KEY, url, "l5", "i.png", "OSS", "center", "FF0000", "png"));
        int red = 0;
        // Walks all 800 pixels row by row. x % 40 is the column and x / 40 the row, so x = 45 is
        // column 5, row 1.
        for (int x = 0; x < 40 * 20; x++) {
            // Bits 16 to 23 of the RGB value are the red channel. A value above 128 counts as red.
            red += (marked.getRGB(x % 40, x / 40) >> 16 & 255) > 128 ? 1 : 0;
        }
        assertTrue(red > 0);
    }

    static BufferedImage image(String response) throws IOException {
        // Image results come back as Base64 text in "result", decoded here into a picture.
        return ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(result(response))));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void wrongCredentialsAreRefused() {
        String r = OssClient.createBucket(ID, "wrong-secret", url, "w", "private");
        // A wrong secret is answered with JSON whose msgCode is 403, not with an exception.
        assertEquals("403", json(r).get("msgCode").getAsString());
        assertFalse(OssClient.doesBucketExist(ID, KEY, url, "w"));
        // An unknown id gets an empty list, not null.
        assertTrue(OssClient.listBuckets("nobody", KEY, url).isEmpty());
        assertFalse(ok(OssClient.imageInfo("nobody", KEY, url, "w", "i.png", "png")));
    }

    @Test
    public void aclNamesComeFromTheGrants() {
        assertTrue(ok(OssClient.createBucket(ID, KEY, url, "acl", "public-read-write")));
        assertEquals("public-read-write", OssClient.getBucketAcl(ID, KEY, url, "acl"));
        OssClient.setBucketAcl(ID, KEY, url, "acl", "public-read");
        assertEquals("public-read", OssClient.getBucketAcl(ID, KEY, url, "acl"));
        OssClient.putObject(ID, KEY, url, "acl", "o", "public-read", "x");
        OssClient.setObjectAcl(ID, KEY, url, "acl", "o", "private");
        assertEquals("private", OssClient.getObjectAcl(ID, KEY, url, "acl", "o"));
        // A missing bucket gives the error text containing NoSuchBucket, not null or an exception.
        assertTrue(OssClient.getBucketAcl(ID, KEY, url, "none").contains("NoSuchBucket"));
    }

    @Test
    public void deleteBucketListReportsEachBucket() {
        bucket("d1");
        bucket("d2");
        OssClient.putObject(ID, KEY, url, "d2", "o", "private", "x");
        // d1 is empty, d2 holds an object and d3 was never created.
        String r = OssClient.deleteBucketList(ID, KEY, url, Arrays.asList(new Bucket("d1"), new Bucket("d2"), new Bucket("d3")));
        String[] parts = r.split(";");
        // parts[0] is whatever comes before the first ';'. The test checks the three parts after
        // it, one per bucket in list order.
        assertEquals(4, parts.length);
        // The empty bucket gets its name followed by one fixed text.
        assertEquals("d1:\u5220\u9664\u6210\u529f", parts[1]);
        // Failures begin with another fixed text and then carry the server's error code.
        assertTrue(parts[2].startsWith("d2:\u5220\u9664\u5931\u8d25") && parts[2].contains("BucketNotEmpty"));
        assertTrue(parts[3].startsWith("d3:\u5220\u9664\u5931\u8d25") && parts[3].contains("NoSuchBucket"));
    }

    @Test
    public void putObjectByLocalFileSwitchesToMultipartAt100MiB() throws IOException {
        bucket("big");
        String missing = OssClient.putObjectByLocalFile(ID, KEY, url, "big", "o", "private", new File(tmp.getRoot(), "none").getPath());
        // A missing path is reported in "result" rather than thrown.
        assertEquals("file doesn't exist or is not a file", result(missing));
        // One byte below 100 MiB still goes as a single upload, whose result is empty.
        assertEquals("", result(OssClient.putObjectByLocalFile(ID, KEY, url, "big", "o", "private", sparse(MIB_100 - 1, "end").getPath())));
        // Exactly 100 MiB takes the multipart path. A second upload to the same key completes as
        // well.
        for (int i = 0; i < 2; i++) {
            String r = OssClient.putObjectByLocalFile(ID, KEY, url, "big", "o", "private", sparse(MIB_100, "end").getPath());
            assertTrue(r, r.contains("CompleteMultipartUploadResult"));
        }
        // An ETag ending in -1 counts one part of 104857600 bytes.
        assertTrue(result(OssClient.getBucketInfo(ID, KEY, url, "big")).contains("-1</ETag><Size>104857600</Size>"));
        // no server there: the failed multipart upload is no success
        assertFalse(ok(OssClient.putObjectByLocalFile(ID, KEY, "http://127.0.0.1:1", "big", "o", "private", sparse(MIB_100, "end").getPath())));
        // Removes the object so the 100 MiB does not stay in the shared server.
        OssClient.deleteObject(ID, KEY, url, "big", "o");
    }

    @Test
    public void uploadFileNumbersItsParts() throws Exception {
        bucket("num");
        // 104857603 bytes: 100 MiB plus the three bytes of the tail.
        assertTrue(ok(OssClient.uploadFile(ID, KEY, url, "num", "o", sparse(MIB_100 + 3, "end"))));
        // two parts, the first cut at 100 MiB
        assertTrue(result(OssClient.getBucketInfo(ID, KEY, url, "num")).contains("-2</ETag><Size>104857603</Size>"));
        OssClient.deleteObject(ID, KEY, url, "num", "o");
        // The upload id must come first, because every part and the completion refer to it.
        String id = OssClient.getUploadId(ID, KEY, url, "num", "p");
        String e1 = OssClient.getUploadFilePartETag(ID, KEY, url, "num", "p", "1", id, new ByteArrayInputStream("a".getBytes()));
        String e2 = OssClient.getUploadFilePartETag(ID, KEY, url, "num", "p", "2", id, new ByteArrayInputStream("b".getBytes()));
        // The upload is still open here, yet its listing already shows part 2.
        assertTrue(result(OssClient.getUploadInfo(ID, KEY, url, "num", "p", id)).contains("<PartNumber>2</PartNumber>"));
        // The completion lists each part's number with the ETag returned for it, in ascending
        // order.
        String p1 = "<Part><PartNumber>1</PartNumber><ETag>" + e1 + "</ETag></Part>", p2 = "<Part><PartNumber>2</PartNumber><ETag>" + e2 + "</ETag></Part>";
        String list = "<CompleteMultipartUpload>%s%s</CompleteMultipartUpload>";
        assertTrue(ok(OssClient.uploadFileService(ID, KEY, url, "num", "p", id, String.format(list, p1, p2), "private")));
        // The finished object is the parts joined in number order: "a" then "b".
        assertEquals("ab", get("num", "p"));
    }
}
