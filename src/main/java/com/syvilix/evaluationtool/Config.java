package com.syvilix.evaluationtool;

import android.os.Environment;

/**
 * Server addresses and local folders. The API base URL and the OSS endpoint each read a system
 * property first (evaluationtool.api, evaluationtool.oss), so runs and tests point them at the
 * stand-ins on this machine; getOrderInfo and giveUpExam get the order id appended by the callers.
 */
public class Config {

    public static final String BASE_URL = System.getProperty("evaluationtool.api", "http://127.0.0.1:8080");
    public static final String OSS_ENDPOINT = System.getProperty("evaluationtool.oss", "http://hb2.oss.pppcloud.cn");
    /**
     * Recorded and compressed videos go under FILE_PATH + "/Video/".
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/evaluationtool";

    public static final String login = BASE_URL + "/app/user/login";
    public static final String getProjects = BASE_URL + "/app/exam/projects";
    public static final String getOrders = BASE_URL + "/app/exam/orders";
    public static final String submitExam = BASE_URL + "/app/exam/apply";
    public static final String submit = BASE_URL + "/app/exam/submit";
    public static final String exprotExcel = BASE_URL + "/app/exam/export";
    public static final String getTunes = BASE_URL + "/app/order/tunes";
    public static final String getRandom = BASE_URL + "/app/order/random";
    public static final String submitOrder = BASE_URL + "/app/order/submit";
    public static final String getOrderInfo = BASE_URL + "/app/order/info/";
    public static final String giveUpExam = BASE_URL + "/app/order/giveUp/";
    public static final String getUserSig = BASE_URL + "/app/live/userSig";
    public static final String getJudges = BASE_URL + "/app/live/judges";
    public static final String inviteJudges = BASE_URL + "/app/live/invite";
    public static final String endLive = BASE_URL + "/app/live/end";
}
