/*
 * Shows the result of an exam passed in through the Intent. A status line chosen from resutlOk,
 * the order number, and the certificate image loaded from its URL. Back closes the screen.
 */
package com.syvilix.evaluationtool.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.syvilix.evaluationtool.R;

/**
 * 考级结果：已通过（resutlOk 1）或审核完成（0），均显示证书和订单号。
 */
public class ECertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecert);
        // The keys must match the sender's spelling exactly. A missing "resutlOk" reads 0 and
        // shows the second status.
        int resutlOk = getIntent().getIntExtra("resutlOk", 0);
        String oderNo = getIntent().getStringExtra("oderNo");
        String certUrl = getIntent().getStringExtra("certUrl");

        TextView tvStatus = findViewById(R.id.tv_status);
        ImageView ivCert = findViewById(R.id.iv_cert);
        ((TextView) findViewById(R.id.tv_orderno)).setText("订单号：" + oderNo);
        tvStatus.setText(resutlOk == 1 ? "已通过" : "审核完成");
        // Glide loads the image off the main thread and ties the request to this activity, so it
        // stops when the screen closes.
        Glide.with(this).load(certUrl).into(ivCert);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
