/*
 * Shows the saved profile, read from UserUtils under fixed label prefixes, and offers back and
 * log-out. Log-out clears the saved login and posts "finish" so subscribed screens close. It then
 * opens LoginActivity and closes itself.
 */
package com.syvilix.evaluationtool.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的：显示保存的资料，退出登录。
 */
public class MyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        ((TextView) findViewById(R.id.tv_name)).setText(UserUtils.getName());
        ((TextView) findViewById(R.id.tv_phone)).setText("账号：" + UserUtils.getPhone());
        ((TextView) findViewById(R.id.tv_comname)).setText("所属机构：" + UserUtils.getCommitteeName());
        ((TextView) findViewById(R.id.tv_city)).setText("所在地区：" + UserUtils.getProvince() + " " + UserUtils.getCity());
        ((TextView) findViewById(R.id.tv_address)).setText("地址：" + UserUtils.getAddress());
        ((TextView) findViewById(R.id.tv_linkman)).setText("联系人：" + UserUtils.getLinkman() + " " + UserUtils.getLinkmanPhone());
        // Back only closes this screen and leaves the login untouched.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before LoginActivity starts, because that screen's onCreate skips the form
                // whenever UserUtils.isLogin() is still true.
                UserUtils.exit();
                // 考试页和首页收到后关闭
                EventBus.getDefault().post("finish");
                startActivity(new Intent(MyActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
