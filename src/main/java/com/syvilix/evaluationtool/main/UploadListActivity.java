/*
 * Uploads the tunes picked for one order and then submits the order. Each item's picture is
 * uploaded first, one at a time on worker threads. Each video is then compressed in turn, and its
 * upload starts as soon as that compression ends, so uploads overlap the next compression.
 * Successful and failed video uploads are counted on the UI thread. When every item succeeds, the
 * collected URLs are posted to the order service; when all uploads have come back with at least
 * one failure, the button is given back for a rerun. The adapter shows each item's progress: 5
 * after the picture, 10 to 81 while compressing, and 100 after the video upload.
 */
package com.syvilix.evaluationtool.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.camera.videocompress.CompressListener;
import com.syvilix.evaluationtool.camera.videocompress.Compressor;
import com.syvilix.evaluationtool.camera.videocompress.InitListener;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.adapter.UploadTuneAdapter;
import com.syvilix.evaluationtool.main.entity.LoginResEntity;
import com.syvilix.evaluationtool.main.entity.OrderTunEntity;
import com.syvilix.evaluationtool.main.entity.SubmitOrderEntity;
import com.syvilix.evaluationtool.main.entity.TunesEntity;
import com.syvilix.evaluationtool.utils.DeviceUtils;
import com.syvilix.evaluationtool.utils.ImgPut;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class UploadListActivity extends AppCompatActivity {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_uplaod)
    TextView btnNext;
    UploadTuneAdapter adapter;
    /**
     * Position of the next item whose picture is uploaded; the updatePhoto chain stops once this
     * reaches the list size.
     */
    int photoIndex = 0;
    /**
     * Position of the item being compressed; the compressor callback raises it before the
     * subscriber calls compress again and reads it.
     */
    int compressIndex = 0;
    /**
     * Progress callbacks seen in the current run. It is cleared only before the first compression,
     * so the count carries across items.
     */
    int progressTicks = 0;
    /**
     * Shown percentage of the item being compressed. Each compress call resets it to 10, and its
     * current value is passed to uploadToOss.
     */
    int progress = 10;
    CustomDialog customDialog;
    ProgressDialog progressDialog;
    private Compressor mCompressor;
    private ArrayList<TunesEntity> selectedDatas;
    /**
     * Counts successful video uploads rather than a position; when it reaches the list size, the
     * order is submitted.
     */
    private int uploadIndex = 0;
    /**
     * Failed video uploads of the current run; with uploadIndex it tells when every item's upload
     * has come back.
     */
    private int uploadFails = 0;
    /**
     * Keys the stored video info and is sent as the order id of the submission.
     */
    private String orderId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadlist);
        ButterKnife.bind(this);
        orderId = getIntent().getStringExtra("orderId");
        // This same list backs the adapter and is changed in place by every upload step.
        selectedDatas = getIntent().getParcelableArrayListExtra("tuneList");
        Gson gson = new Gson();
        // toJson makes a string at this moment, so the stored record holds the items as they
        // arrived, before any URL is set.
        String strVideo = gson.toJson(selectedDatas);//得到的json数据
        UserUtils.saveVideoInfo(orderId, strVideo);
        initView();
    }

    public void initView() {
        tvTitle.setText("视频上传");
        adapter = new UploadTuneAdapter(R.layout.item_tune1, selectedDatas);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycle.setAdapter(adapter);
        recycle.setLayoutManager(linearLayoutManager);
        mCompressor = new Compressor(this);
        mCompressor.loadBinary(new InitListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFail(String reason) {

            }
        });
        // The upload starts as soon as the screen opens. The button runs the same path again from
        // the first image, with the counters cleared.
        upload();
    }

    @OnClick({R.id.btn_uplaod, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_uplaod:
                // compressIndex and progressTicks are not cleared here; updatePhoto clears them
                // when its picture chain ends.
                uploadIndex = 0;
                uploadFails = 0;
                photoIndex = 0;
                upload();
                break;
        }
    }

    public void upload() {
        // The case whose dialog reports no connection only informs the user. The mobile-data case
        // asks first, and case 2 starts at once. Any other value does nothing.
        switch (DeviceUtils.getCurrentNetWork()) {
            case 0:
                // Any earlier dialog is closed and dropped, so only one is kept in the field at a
                // time.
                if (customDialog != null) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }
                customDialog = new CustomDialog(UploadListActivity.this, "网络未连接", "检测到当前无网络连接，请检查设置", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.show();
                break;
            case 1:
                if (customDialog != null) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }
                customDialog = new CustomDialog(UploadListActivity.this, "移动网络", "上传使用移动网络数据，是否继续上传？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        // The button stays disabled until every video upload has come back and
                        // one of them failed.
                        btnNext.setEnabled(false);
                        btnNext.setBackgroundResource(R.drawable.shape_btn1);
                        // Only this listener starts the upload on mobile data.
                        updatePhoto(selectedDatas);
                    }
                }, "确定", "取消");
                customDialog.show();
                break;
            case 2:
                btnNext.setEnabled(false);
                btnNext.setBackgroundResource(R.drawable.shape_btn1);
                updatePhoto(selectedDatas);
                break;
        }
    }

    public void updatePhoto(final ArrayList<TunesEntity> tuneListBeans) {
        // Each call handles one item and re-enters through runOnUiThread after its thread
        // finishes, so pictures go up strictly one after another.
        if (photoIndex < tuneListBeans.size()) {
            final TunesEntity tuneListBean = tuneListBeans.get(photoIndex);
            final File file = new File(tuneListBean.getPicPath());
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    String picUrl;
                    try {
                        long curTime = System.currentTimeMillis();
                        FileInputStream instream = new FileInputStream(file);
                        // The picture name is the current time in milliseconds. A time of 123
                        // gives the name 123.png and the URL endpoint + "/vediosasa/123.png".
                        String result = ImgPut.putObject("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", Config.OSS_ENDPOINT, "vediosasa", curTime + ".png", "public-read", instream);
                        if (result.equals("success")) {
                            picUrl = Config.OSS_ENDPOINT + "/vediosasa/" + curTime + ".png";
                        } else {
                            // A failed put leaves an empty URL, but the chain still moves on, so a
                            // picture failure does not stop the video steps.
                            picUrl = "";
                        }
                        tuneListBean.setProgress(5);
                        tuneListBean.setPicUrl(picUrl);
                        // Raised on the worker thread before the posted runnable calls
                        // updatePhoto, which reads it on the UI thread.
                        photoIndex++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                updatePhoto(tuneListBeans);
                            }
                        });
                    } catch (FileNotFoundException e) {
                        tuneListBean.setProgress(5);
                        tuneListBean.setPicUrl("");
                        photoIndex++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                                updatePhoto(tuneListBeans);
                            }
                        });
                    }
                }
            });
            thread.start();
        } else {
            // This branch runs on the UI thread, because every step re-enters through
            // runOnUiThread, so the posted compression start runs there too.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    compressIndex = 0;
                    progressTicks = 0;
                    compress(tuneListBeans);
                }
            });
        }
    }

    public void compress(ArrayList<TunesEntity> list) {
        // Reset on every call, including the final call where compressIndex already equals the
        // size.
        progress = 10;
        if (compressIndex < list.size()) {
            final TunesEntity entity = list.get(compressIndex);
            // Set before compression so the row shows 10 instead of the 5 left by the picture
            // step.
            entity.setProgress(10);
            adapter.notifyDataSetChanged();
            long curTime = System.currentTimeMillis();
            // A timestamped name keeps each item's output separate; any file already at that path
            // is deleted before the run.
            String outputFilePath = Config.FILE_PATH + "/Video/VIDEO_COMPRESS" + curTime + ".mp4";
            final File file = new File(outputFilePath);
            if (file.exists()) {
                file.delete();
            }
            // The video is re-encoded as H.264 at crf 24 with the ultrafast preset and scaled to
            // 640x480 with a 16:9 display aspect. Audio becomes AAC at 44.1 kHz, stereo, 96k. -y
            // allows overwriting the output.
            String commandStr = "-y -i " + entity.getFileName() + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x480 -aspect 16:9 " + outputFilePath;
            // Each finished compression starts its upload and then continues with the next item
            Observable.create(emitter -> mCompressor.execCommand(commandStr, new CompressListener() {
                @Override
                public void onExecSuccess(String message) {
                    // Only success swaps the item's fileName for the compressed output. A later
                    // rerun therefore starts from that output path, not from the first recording.
                    entity.setFileName(outputFilePath);
                    // The upload runs on its own thread and is not awaited, so the next
                    // compression starts while it is still sending.
                    uploadToOss(entity, progress);
                    compressIndex++;
                    emitter.onNext(1);
                    emitter.onComplete();
                }

                @Override
                public void onExecFail(String reason) {
                    // On failure the original, uncompressed file is uploaded, and the item is
                    // still counted toward the end of the chain.
                    uploadToOss(entity, progress);
                    compressIndex++;
                    emitter.onNext(1);
                    emitter.onComplete();
                }

                @Override
                public void onExecProgress(String message) {
                    progressTicks++;
                    // Every 20th callback adds one point, capped at 81. Starting from 10, 20
                    // callbacks give 11, and 1420 callbacks reach 81.
                    if (progressTicks % 20 == 0) {
                        if (progress < 81) {
                            progress = progress + 1;
                        } else {
                            progress = 81;
                        }
                        // The new percentage is posted for the row, so each update both sets the
                        // progress and refreshes the list.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                entity.setProgress(progress);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        Log.e("proe", progress + "==s");
                    }
                }
            })).subscribeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(x -> compress(list));
        }
    }

    public void uploadToOss(final TunesEntity tuneListBean, int pro) {
        // Read when the upload is started. After a successful compression it already names the
        // compressed output.
        final String key = tuneListBean.getFileName();
        final long curTime = System.currentTimeMillis();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File file;
                try {
                    file = new File(key);
                    FileInputStream is = new FileInputStream(file);
                    // Videos go to the same bucket as pictures, under a millisecond name ending in
                    // .mp4; the URL is built the same way as for pictures.
                    String result = ImgPut.putObject("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", Config.OSS_ENDPOINT, "vediosasa", curTime + ".mp4", "public-read", is);
                    if (result.equals("success")) {
                        String videoUrl = Config.OSS_ENDPOINT + "/vediosasa/" + curTime + ".mp4";
                        tuneListBean.setVideoUrl(videoUrl);
                        tuneListBean.setProgress(100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Both counters change only on the UI thread, so uploads that
                                // finish on different threads cannot interleave these updates.
                                uploadIndex++;
                                adapter.notifyDataSetChanged();
                                // Submission happens only when every item has succeeded. Otherwise
                                // the check hands over to offerRetryOnceAllBack, which waits for
                                // the rest.
                                if (uploadIndex == selectedDatas.size()) {
                                    uploadToService();
                                } else {
                                    offerRetryOnceAllBack();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the button is re-enabled and styled back so the user
                                // can retry, once every item's upload has come back.
                                uploadFails++;
                                offerRetryOnceAllBack();
                                Toast.makeText(UploadListActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadFails++;
                            offerRetryOnceAllBack();
                            Toast.makeText(UploadListActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /** Once every item's upload has come back, a failed run gets the button back for a retry. */
    private void offerRetryOnceAllBack() {
        // With 3 items, 2 successes and 1 failure give 2 + 1 = 3, so the button returns. With 3
        // successes, the success path submits instead and this method is not called at that point.
        if (uploadIndex + uploadFails == selectedDatas.size()) {
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(R.drawable.shape_btn);
        }
    }

    public void uploadToService() {
        // The dialog is created once and reused on later submissions.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(UploadListActivity.this);
        }
        progressDialog.show();
        SubmitOrderEntity submitOrderEntity = new SubmitOrderEntity();
        ArrayList<OrderTunEntity> orderTunEntities = new ArrayList<>();
        ArrayList<OrderTunEntity> orderTunEntitiesR = new ArrayList<>();
        // Items whose isRandom is 1 go to the random list; every other item goes to the video
        // list, each carrying its duration, picture URL, video URL and id.
        for (TunesEntity entity : selectedDatas) {
            OrderTunEntity orderTun = new OrderTunEntity();
            orderTun.setVideoTime(entity.getDuration());
            orderTun.setPic(entity.getPicUrl());
            orderTun.setUrl(entity.getVideoUrl());
            orderTun.setId(entity.getId());
            if(entity.getIsRandom()==1){
                orderTunEntitiesR.add(orderTun);
            }else{
                orderTunEntities.add(orderTun);
            }
        }
        submitOrderEntity.setOrderId(orderId);
        submitOrderEntity.setVideoDtoList(orderTunEntities);
        // The random list is set only when it has entries; otherwise that field is left as the
        // entity holds it.
        if(!orderTunEntitiesR.isEmpty()) {
            submitOrderEntity.setRandomDtoList(orderTunEntitiesR);
        }
        Gson gson = new Gson();
        String str = gson.toJson(submitOrderEntity);
        Log.e("tag", str);
        // The order is posted as a JSON body, not multipart, with the user's token in the
        // Authorization header and caching off.
        OkGo.<String>post(Config.submitOrder)
                .tag(this)
                .isMultipart(false)
                .headers("Authorization", UserUtils.getUserToken())
                .upJson(str)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("tag", response.body());
                        progressDialog.dismiss();
                        try {
                            Gson gson = new Gson();
                            BaseRes<LoginResEntity> baseRes = gson.fromJson(response.body(), new TypeToken<BaseRes<LoginResEntity>>() {
                            }.getType());
                            // Only a code string equal to "200" counts as success; this opens the
                            // done screen and closes this one.
                            if (baseRes.getCode().equals("200")) {
                                Intent intent = new Intent(UploadListActivity.this, UploadDoneActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                // Any other code shows the server's message and leaves the button
                                // disabled, because every upload counted as a success.
                                Toast.makeText(UploadListActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Reached when the body does not parse into the expected shape or
                            // lacks a code.
                            progressDialog.dismiss();
                            Toast.makeText(UploadListActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(UploadListActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Sent on every destroy, whether the order was submitted or the user went back.
        EventBus.getDefault().post("refreshHistoryList");
        super.onDestroy();
    }
}
