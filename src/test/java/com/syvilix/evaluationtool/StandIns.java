package com.syvilix.evaluationtool;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.entity.LoginResEntity;
import com.syvilix.evaluationtool.utils.UserUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import standin.ApiServer;
import standin.OssServer;

/**
 * Test helper: the API and OSS stand-ins, started once per JVM on free ports, with Config pointed
 * at them; waiting for answers that arrive from OkHttp's thread; signing in the seeded user.
 */
public final class StandIns {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private static ApiServer api;
    private static OssServer oss;

    private StandIns() {
    }

    /**
     * Starts both stand-ins (once) and sets evaluationtool.api / evaluationtool.oss when they are
     * not set yet; call it before anything loads Config.
     */
    public static synchronized ApiServer start() {
        if (api == null) {
            try {
                api = ApiServer.start(0);
                oss = OssServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (System.getProperty("evaluationtool.api") == null) {
                System.setProperty("evaluationtool.api", api.baseUrl());
            }
            if (System.getProperty("evaluationtool.oss") == null) {
                System.setProperty("evaluationtool.oss", oss.baseUrl());
            }
        }
        return api;
    }

    /**
     * Clears what an earlier test leaves in statics: ButterKnife's click debounce, lifted by a task
     * on that test's looper, and FileProvider's roots, that test's temporary folders.
     */
    public static void isolate() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Puts the API stand-in's exams and orders back as seeded (for tests that change them). */
    public static void reset() {
        isolate();
        try {
            start().reset();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Idles the main looper until cond holds; fails after 10 s. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /**
     * Signs the seeded user in through Config.login and stores what LoginActivity stores (login
     * flag, token, phone, profile); returns the token.
     */
    public static String login() {
        start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Config.login).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("phone=" + PHONE + "&password=" + PASSWORD).getBytes(StandardCharsets.UTF_8));
            }
            String body;
            try (InputStream in = c.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            BaseRes<LoginResEntity> res = new Gson().fromJson(body, new TypeToken<BaseRes<LoginResEntity>>() {
            }.getType());
            if (!"200".equals(res.getCode())) {
                fail("login refused: " + res.getMsg());
            }
            UserUtils.setIsLogin(true);
            UserUtils.setUserToken(res.getData().getToken());
            UserUtils.setPhone(PHONE);
            UserUtils.saveLgoin(res.getData().getUserInfo());
            return res.getData().getToken();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Grants the four permissions that the exam screens ask for: storage, camera and microphone. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }
}
