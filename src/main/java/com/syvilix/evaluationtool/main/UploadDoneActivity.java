/*
 * Shows a fixed completion screen whose only action closes it.
 */
package com.syvilix.evaluationtool.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syvilix.evaluationtool.R;

/**
 * 视频上传提交完成。
 */
public class UploadDoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_done);
        // finish returns to whichever screen lies below this one on the back stack.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
