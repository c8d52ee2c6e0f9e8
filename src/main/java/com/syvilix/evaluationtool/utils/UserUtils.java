/*
 * Static accessors that store and read the signed-in user's session and profile, ad data and
 * per-video records through SP.getInstance(TheApplication.getInstance()). Each method reads or
 * writes fixed string keys. Per-path records use the path itself, or the path prefixed with
 * UPLOAD-- or MASK--, as the key, so the three kinds of record for one path stay apart. saveLgoin
 * fills the profile keys that the getters later read. exit resets only isLogin and token, leaving
 * profile, ad and video entries in place.
 */
package com.syvilix.evaluationtool.utils;

import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.main.entity.UserInfoEntity;

public class UserUtils {

    /**
     * 是否登陆
     */
    public static boolean isLogin() {
        // The value under isLogin is written by setIsLogin and by exit, which stores false.
        return SP.getInstance(TheApplication.getInstance()).getBoolean("isLogin");
    }

    public static void setIsLogin(boolean isLogin) {
        SP.getInstance(TheApplication.getInstance()).put("isLogin", isLogin);
    }

    /**
     * 获取登陆TOKEN
     */
    public static String getUserToken() {
        // After exit this returns the empty string written there, not a missing value.
        return SP.getInstance(TheApplication.getInstance()).getString("token");
    }

    public static void setUserToken(String data) {
        SP.getInstance(TheApplication.getInstance()).put("token", data);
    }

    /**
     * The phone key is set only by setPhone; saveLgoin and exit leave it alone.
     */
    public static String getPhone() {
        return SP.getInstance(TheApplication.getInstance()).getString("phone");
    }

    public static void setPhone(String data) {
        SP.getInstance(TheApplication.getInstance()).put("phone", data);
    }
    /**
     * The raw path is the key with no prefix, unlike the upload and mask records.
     */
    public static void saveVideoInfo(String path, String data) {
        SP.getInstance(TheApplication.getInstance()).put(path, data);
    }

    public static String getVideoInfo(String path) {

        return SP.getInstance(TheApplication.getInstance()).getString(path);
    }

    /**
     * The UPLOAD-- prefix keeps a path's upload record apart from its video info; for example,
     * path /a.mp4 is stored under UPLOAD--/a.mp4.
     */
    public static void saveUploadInfo(String path, String data) {
        SP.getInstance(TheApplication.getInstance()).put("UPLOAD--"+path, data);
    }

    public static String getUploadInfo(String path) {

        return SP.getInstance(TheApplication.getInstance()).getString("UPLOAD--"+path);
    }
    /**
     * The MASK-- prefix gives each path a third independent entry, next to its video info and
     * upload record.
     */
    public static void saveMask(String path, String data) {
        SP.getInstance(TheApplication.getInstance()).put("MASK--"+path, data);
    }

    public static String  getMask(String path) {

        return SP.getInstance(TheApplication.getInstance()).getString("MASK--"+path);
    }

    /**
     * Writes thirteen profile keys, one put per field of infoEntity, which must be non-null.
     * token, isLogin and phone are not written here and are set through their own setters.
     */
    public static void saveLgoin(UserInfoEntity infoEntity){

        SP.getInstance(TheApplication.getInstance()).put("userId", infoEntity.getId());
        SP.getInstance(TheApplication.getInstance()).put("address", infoEntity.getAddress());
        SP.getInstance(TheApplication.getInstance()).put("linkman", infoEntity.getLinkman());
        SP.getInstance(TheApplication.getInstance()).put("linkmanPhone", infoEntity.getLinkmanPhone());
        SP.getInstance(TheApplication.getInstance()).put("name", infoEntity.getName());
        SP.getInstance(TheApplication.getInstance()).put("committeeName", infoEntity.getCommitteeName());
        SP.getInstance(TheApplication.getInstance()).put("committeeId", infoEntity.getCommitteeId());
        SP.getInstance(TheApplication.getInstance()).put("status", infoEntity.getStatus());
        SP.getInstance(TheApplication.getInstance()).put("title", infoEntity.getTitle());
        SP.getInstance(TheApplication.getInstance()).put("proxyId", infoEntity.getProxyId());
        SP.getInstance(TheApplication.getInstance()).put("provinceProxyId", infoEntity.getProvinceProxyId());

        SP.getInstance(TheApplication.getInstance()).put("city", infoEntity.getCity());
        SP.getInstance(TheApplication.getInstance()).put("province", infoEntity.getProvince());
    }


    /**
     * These setters overwrite the same keys saveLgoin writes, so a later saveLgoin replaces any
     * value set here.
     */
    public static void setName(String name) {
        SP.getInstance(TheApplication.getInstance()).put("name",name);
    }

    public static void setCity(String city) {
        SP.getInstance(TheApplication.getInstance()).put("city",city);
    }

    public static void setProvince(String province) {
        SP.getInstance(TheApplication.getInstance()).put("province",province);
    }
    public static void setLinkman(String linkman) {
        SP.getInstance(TheApplication.getInstance()).put("linkman", linkman);
    }

    public static void setAddress(String address) {
        SP.getInstance(TheApplication.getInstance()).put("address", address);
    }

    /**
     * Reads back, as a string, the key saveLgoin fills from infoEntity.getId().
     */
    public static String getUserId(){
        return SP.getInstance(TheApplication.getInstance()).getString("userId");
    }
    public static String getAddress(){
        return SP.getInstance(TheApplication.getInstance()).getString("address");
    }
    public static String getLinkman(){
        return SP.getInstance(TheApplication.getInstance()).getString("linkman");
    }
    public static String getLinkmanPhone(){
        return SP.getInstance(TheApplication.getInstance()).getString("linkmanPhone");
    }
    public static String getName(){
        return SP.getInstance(TheApplication.getInstance()).getString("name");
    }
    public static String getCommitteeName(){
        return SP.getInstance(TheApplication.getInstance()).getString("committeeName");
    }
    public static String getCommitteeId(){
        return SP.getInstance(TheApplication.getInstance()).getString("committeeId");
    }
    public static String getStatus(){
        return SP.getInstance(TheApplication.getInstance()).getString("status");
    }
    public static String getTitle(){
        return SP.getInstance(TheApplication.getInstance()).getString("title");
    }
    public static String getProxyId(){
        return SP.getInstance(TheApplication.getInstance()).getString("proxyId");
    }
    public static String getProvinceProxyId(){
        return SP.getInstance(TheApplication.getInstance()).getString("provinceProxyId");
    }
    public static String getCity(){
        return SP.getInstance(TheApplication.getInstance()).getString("city");
    }
    public static String getProvince() {
        return SP.getInstance(TheApplication.getInstance()).getString("province");
    }
    /**
     * uploadStatus is stored as an int and read with getInt, unlike the string profile keys.
     */
    public static void setUploadStatus(int state) {
        SP.getInstance(TheApplication.getInstance()).put("uploadStatus",state);
    }
    public static int getUploadStatus() {
        return SP.getInstance(TheApplication.getInstance()).getInt("uploadStatus");
    }
    /**
     * The image and link are written together, under the keys adImage and adUrl, which getAdImage
     * and getAdUrl read.
     */
    public static void setAdurl(String adImage,String adurl) {
        SP.getInstance(TheApplication.getInstance()).put("adImage",adImage);
        SP.getInstance(TheApplication.getInstance()).put("adUrl",adurl);
    }

    public static String getAdUrl() {
        return SP.getInstance(TheApplication.getInstance()).getString("adUrl");
    }

    public static String getAdImage() {
        return SP.getInstance(TheApplication.getInstance()).getString("adImage");
    }
    /**
     * Logging out writes false and an empty token rather than deleting keys.
     */
    public static void exit(){
        SP.getInstance(TheApplication.getInstance()).put("isLogin", false);
        SP.getInstance(TheApplication.getInstance()).put("token","");
    }

}
