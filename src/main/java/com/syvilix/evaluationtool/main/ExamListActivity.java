/*
 * Shows the tunes of one order as a list, lets the user record a video for a tune through
 * CameraActivity or pick one from the gallery, and stores the result on that tune. On creation the
 * list is restored from the JSON that UserUtils keeps per orderId. When nothing usable is stored,
 * the list is fetched from the server instead: first the fixed tunes, then the random ones, which
 * are appended and flagged isRandom 1. Each new video fills the preview row, is written back into
 * the list and saved again, and btnNext gets its listener only once every tune has a file name.
 * Tune taps, the record button and back handling share one customDialog field, and destroying the
 * screen posts "refreshHistoryList" on the default EventBus.
 */
package com.syvilix.evaluationtool.main;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.camera.videorecord.CameraActivity;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.adapter.TuneAdapter;
import com.syvilix.evaluationtool.main.entity.TunesEntity;
import com.syvilix.evaluationtool.utils.AppUtils;
import com.syvilix.evaluationtool.utils.TimeUtils;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public class ExamListActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_uplaod)
    TextView btnNext;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.li_his)
    LinearLayout liHis;
    @BindView(R.id.btn_record)
    TextView btnRecord;
    @BindView(R.id.tv_play)
    TextView tvPaly;
    @BindView(R.id.iv_play)
    TextView ivPaly;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_duration)
    TextView tvDu;

    /**
     * The list the adapter renders. It is only changed in place (clear, addAll, entry setters) and
     * then the adapter is notified, so the adapter keeps the same reference. The same list is
     * serialized to local storage and passed on as tuneList.
     */
    private ArrayList<TunesEntity> datas = new ArrayList<>();
    private TuneAdapter adapter;
    private String orderId;
    /**
     * curId, mask, curIsRandom and curTuneName hold the selection from the last onRecord tap and
     * are passed to CameraActivity. curTuneName is only overwritten for random tunes, so after a
     * non-random tap it still holds the last random name. curId starts as "" until a tune is
     * tapped.
     */
    private String curId = "";
    private String mask;
    private int curIsRandom = 0;
    private String curTuneName = "";
    private String currentInputVideoPath;
    /**
     * Chooses the branch taken by getPermission and onRequestPermissionsResult: true starts the
     * camera, false opens the gallery picker. It must be set before getPermission, because the
     * permission callback reads it later.
     */
    private boolean isRecord = true;
    /**
     * The most recent video's path, thumbnail and duration text. They fill the preview row, are
     * played by tv_play/iv_play and are forwarded to UploadListActivity.
     */
    private String curNewPath = "";
    private String curNewPic = "";
    private String curNewDu = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examlist);
        ButterKnife.bind(this);
        // orderId comes from the launching Intent. It keys the local video cache, every request
        // and the hand-off to UploadListActivity.
        orderId = getIntent().getStringExtra("orderId");
        initView();
        //获取本地思否保存
        String videoInfo = UserUtils.getVideoInfo(orderId);
        // The stored value counts as absent when it is null, empty or the literal text "null".
        if (videoInfo == null || TextUtils.isEmpty(videoInfo) || videoInfo.equals("null")) {
            getTunes();
        } else {
            try {
               ArrayList<TunesEntity> tunes = new Gson().fromJson(videoInfo, new TypeToken<List<TunesEntity>>() {
                }.getType());
                datas.clear();
                datas.addAll(tunes);
                adapter.notifyDataSetChanged();
                // Restored entries may already carry file names, so the btnNext state is
                // recomputed from them.
                settingDatas();
            } catch (Exception e) {
                getTunes();
            }
        }
    }

    public void initView() {
        tvTitle.setText("视频录制");
        // The adapter gives two callbacks per row: onRecord starts capture for that tune, and
        // onPaly plays the file saved on it.
        adapter = new TuneAdapter(R.layout.item_tune, datas, new TuneAdapter.OnTapListener() {
            @Override
            public void onRecord(TunesEntity tunesEntity) {
                curId = tunesEntity.getId();
                mask = tunesEntity.getMask();
                curIsRandom = tunesEntity.getIsRandom();
                if (curIsRandom == 1) {
                    curTuneName = tunesEntity.getName();
                }
                // When getUploadStatus is 0 the choice dialog is skipped and recording starts
                // directly. Any other value offers gallery upload (first button) or recording
                // (second button).
                if (UserUtils.getUploadStatus()==0){
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                    isRecord = true;
                    getPermission();
                }else {
                    if (customDialog != null) {
                        if (customDialog.isShowing()) {
                            customDialog.dismiss();
                        }
                        customDialog = null;
                    }
                    // The first listener sets isRecord false (gallery pick) and the second sets it
                    // true (camera). The labels passed at the end follow the same order.
                    customDialog = new CustomDialog(ExamListActivity.this, "上传或录制", "可以选择上传或者录制", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                            isRecord = false;
                            getPermission();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                            isRecord = true;
                            getPermission();
                        }
                    }, "上传", "录制");
                    customDialog.show();
                }
            }

            @Override
            public void onPaly(TunesEntity tunesEntity) {
                // getFileName holds the local path written by saveDataToLoacal.
                playVidoe(tunesEntity.getFileName());
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle.setAdapter(adapter);
        recycle.setLayoutManager(manager);
    }

    public void playVidoe(String url) {
        File file = new File(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        String authority = getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        // addFlags keeps the read grant set above and adds write.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    public static final int REQUEST_CODE_FOR_PERMISSIONS = 0;

    /**
     * 视频录制
     */
    public static final int REQUEST_CODE_FOR_RECORD_VIDEO = 1;   // 视频录制

    /**
     * 相册
     */
    public static final int REQUEST_CODE_FOR_SELECT_VIDEO = 4;   // 相册

    /**
     * 视频录制结果码 - 成功
     */
    public static final int RESULT_CODE_FOR_RECORD_VIDEO_SUCCEED = 2;
    /**
     * 视频录制结果码 - 失败
     */
    public static final int RESULT_CODE_FOR_RECORD_VIDEO_FAILED = 3;

    /**
     * onActivityResult reads the extras by the literals "filePath", "picPath" and "tuneId", which
     * equal these constants.
     */
    public static final String INTENT_EXTRA_VIDEO_PATH = "filePath";
    public static final String INTENT_EXTRA_PIC_PATH = "picPath";
    public static final String INTENT_EXTRA_TUNEID = "tuneId";

    @OnClick({R.id.btn_record, R.id.iv_back, R.id.tv_play, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The record button always offers the choice dialog, whatever the upload status, and
            // uses the selection left by the last tune tap.
            case R.id.btn_record:
                if (customDialog != null) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }
                customDialog = new CustomDialog(ExamListActivity.this, "上传或录制", "可以选择上传或者录制", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        isRecord = false;
                        getPermission();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        isRecord = true;
                        getPermission();
                    }
                }, "上传", "录制");
                customDialog.show();
                break;
            case R.id.iv_back:
                if (customDialog != null) {
                    if (customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }
                // First button only closes the dialog; the second also finishes the activity.
                customDialog = new CustomDialog(ExamListActivity.this, "中断考试", "确认要中断考试吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        finish();
                    }
                }, "取消", "确认");
                customDialog.show();
                break;
            case R.id.iv_play:
            // Both views play curNewPath, the latest video, rather than a list entry.
            case R.id.tv_play:
                playVidoe(curNewPath);
                break;
        }
    }

    /**
     * All four permissions are required. When they are already held, capture or picking starts at
     * once. Otherwise they are requested with request code 1, and onRequestPermissionsResult
     * repeats the same isRecord branch.
     */
    private void getPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(ExamListActivity.this, perms)) {
            //已经打开权限
            if (isRecord) {
                CameraActivity.startActivityForResult(ExamListActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, curId, mask, curIsRandom, curTuneName);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_VIDEO);
            }
        } else {
            EasyPermissions.requestPermissions(ExamListActivity.this, "您需要开启文件读写及相机权限！", 1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes go to the default handling.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            // All four permissions of getPermission must be granted; an interrupted request delivers
            // empty results.
            if (isRecord) {
                CameraActivity.startActivityForResult(ExamListActivity.this, REQUEST_CODE_FOR_RECORD_VIDEO, curId, mask, curIsRandom, curTuneName);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_VIDEO);
            }
        } else {
            // Any denial, partial grant or empty result only shows a toast; nothing is retried.
            Toast.makeText(ExamListActivity.this, "请手动文件读写及打开相机权限", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles both launch paths. A recording result brings the file paths and the tune id as
     * extras. A gallery result brings a content Uri, which is resolved to a file path; the
     * duration and thumbnail are then derived locally.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_RECORD_VIDEO) {
            if (resultCode == RESULT_CODE_FOR_RECORD_VIDEO_SUCCEED) {
                curNewPath = data.getStringExtra("filePath");
                curNewPic = data.getStringExtra("picPath");
                // Only a non-empty path shows the preview row and is saved onto its tune (tuneId),
                // which sets btnNext. Otherwise the previous selection and button state stay.
                if (!TextUtils.isEmpty(curNewPath)) {
                    // The same duration text goes into the preview row and the tune entry.
                    curNewDu=AppUtils.getLocalVideoDuration(curNewPath);
                    liHis.setVisibility(View.VISIBLE);
                    // The preview shows the time the result arrived, not when the file was
                    // created.
                    tvTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm") + " · ");
                    tvDu.setText(curNewDu);
                    // The tune is identified by the id the recording screen returns, not by curId.
                    saveDataToLoacal(data.getStringExtra("tuneId"), curNewPath, curNewPic, curNewDu);
                }
            } else if (resultCode == RESULT_CODE_FOR_RECORD_VIDEO_FAILED) {
                // A failed recording clears currentInputVideoPath and leaves the preview and list
                // unchanged.
                currentInputVideoPath = "";
                Toast.makeText(ExamListActivity.this, "录制失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE_FOR_SELECT_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = getContentResolver();
                    // Image and video MediaStore columns share the DATA column name, so this query
                    // reads the picked video's file path.
                    final String[] byData = {MediaStore.Images.Media.DATA};
                    Cursor cursor = contentResolver.query(uri, byData, null, null, null);
                    // Without a cursor or a row the provider has nothing for the pick, and the
                    // previous selection stays.
                    if (cursor == null || !cursor.moveToFirst()) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }
                    // A file path is needed because duration, thumbnail and playback all work from
                    // paths.
                    curNewPath = cursor.getString(cursor.getColumnIndex(byData[0]));
                    if (!TextUtils.isEmpty(curNewPath)) {
                        curNewDu=AppUtils.getLocalVideoDuration(curNewPath);
                        // The thumbnail is made at MINI_KIND size, and the path of the object
                        // AppUtils returns becomes curNewPic.
                        curNewPic=AppUtils.getVideoThumbnail(curNewPath,MediaStore.Images.Thumbnails.MINI_KIND).getPath();
                        liHis.setVisibility(View.VISIBLE);
                        tvTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm") + " · ");
                        tvDu.setText(curNewDu);
                        // The picker returns no tune id, so the video is saved onto curId from the
                        // last tap.
                        saveDataToLoacal(curId, curNewPath, curNewPic, curNewDu);
                    }
                    // The cursor is closed here on the normal path; the early return closes it
                    // above.
                    cursor.close();
                }
            }
        }

    }

    /**
     * Attached to btnNext only once every tune has a video. It passes path, thumbnail, duration and
     * orderId to UploadListActivity, with the tunes as tuneList, then closes this screen.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(ExamListActivity.this, UploadListActivity.class);
            // putParcelableArrayListExtra requires TunesEntity to be Parcelable.
            intent.putParcelableArrayListExtra("tuneList", datas);
            intent.putExtra("curNewPath",curNewPath);
            intent.putExtra("curNewPic",curNewPic);
            intent.putExtra("curNewDu",curNewDu);
            intent.putExtra("orderId",orderId);
            startActivity(intent);
            // This screen is removed from the back stack, so leaving UploadListActivity does not
            // return to it.
            finish();
        }
    };

    /**
     * Marks the entry whose id equals tuneId as recorded: times +1, plus file, thumbnail,
     * duration and timestamp. It then saves the whole list under orderId so onCreate can restore
     * it. btnNext is enabled only when every entry has a file name. Example: 3 entries, 2 with
     * files, gives canUp [true, true, false], so the button stays disabled with shape_d9.
     */
    public void saveDataToLoacal(String tuneId, String fileName, String picPath, String duration) {
        // canUp is rebuilt from scratch on each call, one flag per entry in list order.
        canUp.clear();
        for (TunesEntity tunesEntity : datas) {
            // Concatenating with "" turns a null tuneId into "null" instead of throwing. That id
            // then matches only an entry whose id is "null".
            if (tunesEntity.getId().equals(""+tuneId)) {
                // times counts every save onto this tune, including re-recordings.
                tunesEntity.setTimes(tunesEntity.getTimes() + 1);
                tunesEntity.setFileName(fileName);
                tunesEntity.setPicPath(picPath);
                tunesEntity.setDuration(duration);
                tunesEntity.setDateTime(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy年MM月dd日 HH:mm"));
            }
            // The check runs after the update, so the matched entry counts with its new file name.
            canUp.add(!TextUtils.isEmpty(tunesEntity.getFileName()));
        }
        // The whole list is serialized after every save and replaces the earlier snapshot for this
        // order.
        UserUtils.saveVideoInfo(orderId, new Gson().toJson(datas));
        adapter.notifyDataSetChanged();
        // An empty list gives an empty canUp, which contains no false, so the button is enabled.
        if (canUp.contains(false)) {
            btnNext.setOnClickListener(null);
            btnNext.setBackgroundResource(R.drawable.shape_d9);
        }else {
            btnNext.setOnClickListener(onClickListener);
            btnNext.setBackgroundResource(R.drawable.shape_btn);
        }
    }

    /**
     * Created once by getTunes and reused. getRandom dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * One dialog slot shared by every opener. Each opener dismisses and clears the previous dialog
     * first, so at most one is showing.
     */
    CustomDialog customDialog;



    /**
     * Shows the progress dialog and posts orderId with the user's token. Whatever the outcome
     * (code 200, another code, a parse exception or a network error), it continues with getRandom,
     * which ends the sequence. Only a 200 response replaces datas; otherwise the current list
     * stays.
     */
    public  void getTunes() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
       progressDialog.show();
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        OkGo.<String>post(Config.getTunes)
                .tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .params(params)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The raw response body is written to the error log.
                        Log.e("tag", response.body());
                        try {
                            BaseRes<List<TunesEntity>> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<List<TunesEntity>>>() {
                            }.getType());
                            if (baseRes.getCode().equals("200")) {
                                datas.clear();
                                datas.addAll(baseRes.getData());
                                adapter.notifyDataSetChanged();
                                //获取随机音频
                                getRandom();
                            } else {
                                getRandom();
                            }
                        } catch (Exception e) {
                            getRandom();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getRandom();
                    }
                });
    }

    /**
     * Appends the random tunes after the fixed ones without clearing, and dismisses the progress
     * dialog in both callbacks. A non-200 code or null data adds nothing and shows nothing. A
     * parse exception shows its message as a toast.
     */
    public void getRandom() {
        HttpParams params = new HttpParams();
        params.put("orderId", orderId);
        OkGo.<String>post(Config.getRandom)
                .tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .params(params)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissing first hides the dialog whatever the parsing does.
                        progressDialog.dismiss();
                        try {
                            BaseRes<List<TunesEntity>> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<List<TunesEntity>>>() {
                            }.getType());
                            if (baseRes.getCode().equals("200")) {
                                if (baseRes.getData() != null) {
                                    for (TunesEntity tunesEntity : baseRes.getData()) {
                                        // The flag is set locally. onRecord reads it to decide
                                        // whether to pass the tune name to recording.
                                        tunesEntity.setIsRandom(1);
                                    }
                                    datas.addAll(baseRes.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(ExamListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(ExamListActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Applies the same button rule as the end of saveDataToLoacal, but without changing entries or
     * saving. Example: two restored entries, both with file names, give [true, true], so the
     * button is enabled with shape_btn.
     */
    public void settingDatas() {
        canUp.clear();
        for (TunesEntity tunesEntity : datas) {
            canUp.add(!TextUtils.isEmpty(tunesEntity.getFileName()));
        }
        if (canUp.contains(false)) {
            btnNext.setOnClickListener(null);
            btnNext.setBackgroundResource(R.drawable.shape_d9);
        }else {
            btnNext.setOnClickListener(onClickListener);
            btnNext.setBackgroundResource(R.drawable.shape_btn);
        }

    }

    /**
     * Scratch flags, one per datas entry, meaning "this entry has a file name".
     */
    List<Boolean> canUp = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // The plain string event is posted on every destruction, including after the confirm
        // dialog or the upload hand-off, before super.onDestroy runs.
        EventBus.getDefault().post("refreshHistoryList");
        super.onDestroy();
    }

    /**
     * Back never closes the screen directly. It opens the same interrupt confirmation as iv_back.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            if (customDialog != null) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                customDialog = null;
            }
            customDialog = new CustomDialog(ExamListActivity.this, "中断考试", "确认要中断考试吗？", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        }, new View.OnClickListener() {
                @Override
                        public void onClick(View view) {
                customDialog.dismiss();
                finish();
            }
        }, "取消", "确认");
        customDialog.show();
        }
        // Returning true for back marks it handled, so the default finish never runs. Other keys
        // return whatever the default handling returns.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
