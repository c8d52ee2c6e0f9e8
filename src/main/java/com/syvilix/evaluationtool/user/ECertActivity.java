package com.syvilix.evaluationtool.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syvilix.evaluationtool.R;

/**
 * 考级结果：通过（resutlOk 1）显示证书，未通过（0）显示提示，均显示订单号。
 */
public class ECertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecert);
        int resutlOk = getIntent().getIntExtra("resutlOk", 0);
        String oderNo = getIntent().getStringExtra("oderNo");
        String certUrl = getIntent().getStringExtra("certUrl");

        TextView tvStatus = findViewById(R.id.tv_status);
        ImageView ivCert = findViewById(R.id.iv_cert);
        ((TextView) findViewById(R.id.tv_orderno)).setText("订单号：" + oderNo);
        if (resutlOk == 1) {
            tvStatus.setText("已通过");
            Glide.with(this).load(certUrl).into(ivCert);
        } else {
            tvStatus.setText("未通过");
            ivCert.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
