/*
 * Lists the user's exam projects. onResume reloads them with the saved token each time the screen
 * shows, and a tap opens ExamActivity with the project's id and status. A "401" answer logs the
 * user out and returns to LoginActivity. A "finish" string posted on the default EventBus closes
 * this screen; registration happens in onCreate and is undone in onDestroy.
 */
package com.syvilix.evaluationtool.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.adapter.ProjectAdapter;
import com.syvilix.evaluationtool.main.entity.ProjectEntity;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.ProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：考级项目列表，点击进入该项目的考试页。
 */
public class MainActivity extends AppCompatActivity {

    private TextView tvNodata;
    private ProjectAdapter projectAdapter;
    /**
     * This is the list handed to the adapter; getProjects refills it in place and then notifies,
     * so the adapter reads the new rows.
     */
    private List<ProjectEntity.RecordsBean> datas = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 退出登录时（MyActivity 发出 "finish"）首页一并关闭
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvNodata = findViewById(R.id.tv_nodata);
        RecyclerView recycle = findViewById(R.id.recycle);
        projectAdapter = new ProjectAdapter(R.layout.item_project, datas, new ProjectAdapter.OnTapListener() {
            @Override
            public void onSet(ProjectEntity.RecordsBean item) {
                Intent intent = new Intent(MainActivity.this, ExamActivity.class);
                // getId is a long, so the id travels as a long extra and the status as an int
                // extra; the reader must use the matching types.
                intent.putExtra("id", item.getId());
                intent.putExtra("status", item.getStatus());
                startActivity(intent);
            }
        });
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(projectAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从考试页返回时项目状态可能已变，每次都重新加载
        getProjects();
    }

    public void getProjects() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // Shown on every resume and dismissed in both callbacks.
        progressDialog.show();
        OkGo.<String>get(Config.getProjects)
                .tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        try {
                            BaseRes<ProjectEntity> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<ProjectEntity>>() {
                            }.getType());
                            if (baseRes.getCode().equals("200")) {
                                // If data or records is null, addAll throws and the catch shows
                                // the network toast.
                                datas.clear();
                                datas.addAll(baseRes.getData().getRecords());
                                projectAdapter.notifyDataSetChanged();
                                // The no-data text appears only when the answer holds zero
                                // records, and is hidden otherwise.
                                tvNodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                            } else {
                                Toast.makeText(MainActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                                // 登录已失效：回到登录页
                                if (baseRes.getCode().equals("401")) {
                                    UserUtils.exit();
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                    finish();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(MainActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(MainActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Receives every String posted on the default bus, delivered on the main thread so finish runs
     * on the UI thread; strings other than "finish" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String code) {
        if (code.equals("finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so no event reaches a screen that is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
