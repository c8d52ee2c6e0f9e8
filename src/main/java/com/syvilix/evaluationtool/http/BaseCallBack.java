/*
 * Adapts an OkGo string callback to the app's response envelope: each body is parsed by Gson into
 * BaseRes and routed on its code to an OnResLitener. Code "0000" passes the raw JSON to onSuccess.
 * Codes "2001" and "2006" call onTokenErro, then show a blocking dialog that logs out and opens
 * LoginActivity. Other codes send the envelope's message to onErro, and parse or transport
 * failures send one generic retry message.
 */
package com.syvilix.evaluationtool.http;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.LoginActivity;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * describe: 网络回调处理
 */

public class BaseCallBack extends StringCallback {

    private OnResLitener onSuccessLitener;
    private Activity mActivity;
    /**
     * Kept as a field so the button listener can dismiss its own dialog; each token error replaces
     * it.
     */
    private CustomDialog customDialog;

    public BaseCallBack(OnResLitener onSuccessLitener, Activity mActivity) {
        this.onSuccessLitener = onSuccessLitener;
        this.mActivity = mActivity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // The catch covers every branch below, so a null body or code, or an exception thrown by
        // the listener's own onSuccess, also ends as the generic onErro.
        try {
            BaseRes res = new Gson().fromJson(response.body(), new TypeToken<BaseRes>() {
            }.getType());
            String code = res.getCode();
            if (code.equals("0000")) {
                onSuccessLitener.onSuccess(response.body());
            } else if (code.equals("2001")) {
                onSuccessLitener.onTokenErro();
                customDialog = new CustomDialog(mActivity, "登录过期", "登录时效已过，请重新登录", "重新登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UserUtils.exit();
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        customDialog.dismiss();
                    }
                });
                // With both flags off, the button is the only way to close the dialog, so the user
                // must go through logout.
                customDialog.setCancelable(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.show();
            } else if (code.equals("2006")) {
                onSuccessLitener.onTokenErro();
                customDialog = new CustomDialog(mActivity, "异地登录", "检测到您的账号已在其它设备上登录，请重新登录", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears stored user state, starts login and finishes the current activity
                        // before dismissing.
                        UserUtils.exit();
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                        customDialog.dismiss();
                    }
                });
                customDialog.setCancelable(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.show();
            } else {
                onSuccessLitener.onErro(res.getMsg());
            }
        } catch (Exception e) {
            onSuccessLitener.onErro("网络异常，请重试");
        }

    }

    @Override
    public void onError(Response<String> response) {
        // Transport-level failures skip BaseRes parsing entirely.
        onSuccessLitener.onErro("网络异常，请重试");
    }

    /**
     * onSuccess gets the unparsed body, so each caller can parse its own data type.
     */
    public interface OnResLitener {
        void onSuccess(String json);

        void onErro(String msg);

        void onTokenErro();
    }
}
