/*
 * Signs a user in. onCreate skips the form when a login is already saved. Otherwise login checks
 * both inputs, posts them, and on a "200" answer stores the token, phone and profile through
 * UserUtils before handing over to MainActivity. Any other code shows the server's msg, and a
 * parse failure or a transport error shows the same retry toast.
 */
package com.syvilix.evaluationtool.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.entity.LoginResEntity;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.ProgressDialog;

/**
 * 登录：手机号和密码，成功后保存登录信息并进入首页。
 */
public class LoginActivity extends AppCompatActivity {

    private EditText etPhone;
    private EditText etPassword;
    /**
     * Created on the first attempt and reused by later ones.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已登录直接进入首页
        if (UserUtils.isLogin()) {
            toMain();
            // Returns before setContentView, so the view fields stay null; toMain has already
            // finished this activity.
            return;
        }
        setContentView(R.layout.activity_login);
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    public void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        final String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Shown before the request and dismissed in both callbacks, so it closes on every outcome.
        progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("password", password);
        OkGo.<String>post(Config.login)
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed before parsing, so the dialog still closes if parsing throws.
                        progressDialog.dismiss();
                        try {
                            BaseRes<LoginResEntity> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<LoginResEntity>>() {
                            }.getType());
                            // A null code or null data throws here or below, and the catch turns
                            // that into the network toast.
                            if (baseRes.getCode().equals("200")) {
                                LoginResEntity data = baseRes.getData();
                                // All login state is saved before toMain, so MainActivity's first
                                // getProjects already sends the new token.
                                UserUtils.setIsLogin(true);
                                UserUtils.setUserToken(data.getToken());
                                UserUtils.setPhone(phone);
                                UserUtils.saveLgoin(data.getUserInfo());
                                toMain();
                            } else {
                                Toast.makeText(LoginActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Covers malformed JSON as well as missing fields; the server's msg is
                            // shown only when parsing succeeds.
                            Toast.makeText(LoginActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void toMain() {
        // finish takes this screen off the back stack, so Back from the home screen does not
        // return to the login form.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
