/*
 * Runs a live exam broadcast screen that shows the camera preview as soon as it opens and, on
 * start, checks the network type, counts down three seconds, fetches a user signature from the
 * server and enters a TRTC room. The room callbacks set isStart, hide the top bar, start the
 * elapsed-time clock and change the start button's label; they also show which judge entered or
 * left, looked up in jus. Invitations are allowed only once started: the judge list is fetched on
 * first use, cached in datas and jus, and shown in a bottom sheet that sends the invite request
 * with homeId. Ending asks for confirmation, stops the clock, leaves the room and calls endLive,
 * which closes the activity.
 */
package com.syvilix.evaluationtool.live;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.main.adapter.JudegsAdapter;
import com.syvilix.evaluationtool.main.entity.JudgsEntity;
import com.syvilix.evaluationtool.main.entity.UserSigEntity;
import com.syvilix.evaluationtool.utils.DeviceUtils;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onClick dispatches by view id, so every clickable view handled here shares one listener and the
 * state fields below.
 */
public class LiveActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.video_view_anchor)
    TXCloudVideoView mTXCloudVideoView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.btn_start_room)
    Button tvStart;
    @BindView(R.id.li_top)
    RelativeLayout reTop;
    @BindView(R.id.tv_jus)
    TextView tvJus;
    @BindView(R.id.iv_jus)
    ImageView ivJus;

    /**
     * Set once in initView; onClick, enterRoom and the exit paths all use it, so initView must run
     * before any of them.
     */
    private TRTCCloud mTRTCCloud;
    private TRTCCloudDef.TRTCParams mTRTCParams;

    /**
     * True only between a successful onEnterRoom and onExitRoom; it decides whether the start
     * button starts or ends, whether back asks for confirmation, and whether judges can be
     * invited.
     */
    private boolean isStart = false;
    private CustomDialog customDialog;
    private BottomSheetDialog bottomSheetDialog;
    private ProgressDialog progressDialog;
    /**
     * Set from the getUserSig response just before enterRoom and sent as liveHomeId by
     * InvateJudges; invites need isStart, which needs that response, so it is set by then.
     */
    private String homeId;

    private RecyclerView recyclerView;
    private JudegsAdapter judegsAdapter;
    /**
     * datas backs the sheet's adapter and is cleared and refilled by getJudges; jus indexes the
     * same judges by id for the remote enter and leave callbacks, and a repeated id replaces its
     * entry.
     */
    private ArrayList<JudgsEntity> datas = new ArrayList<>();
    private HashMap<String, JudgsEntity> jus = new HashMap<>();

    /**
     * Non-null only while the clock runs; startTimer checks it so a second call does not start a
     * second timer.
     */
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Elapsed live seconds, incremented on the timer thread and reset to 0 when the exam ends.
     */
    protected long mSecond = 0;
    /**
     * Countdown before entering the room; reset to 3 on each start and lowered once per second by
     * update_thread.
     */
    private int mCountdown = 3;
    private Long examId =  (long) 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);
        // Defaults to 0 when the intent has no examId; every request in this class sends this
        // value.
        examId = getIntent().getLongExtra("examId",(long) 0);
        initView();
    }


    public void initView(){
        tvTitle.setText("直播考级");
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudListener() {

            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);
            }

            @Override
            public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                super.onFirstVideoFrame(userId, streamType, width, height);
            }

            @Override
            public void onEnterRoom(long result) {
                super.onEnterRoom(result);
                // isStart changes only in these room callbacks, never when a request is sent, so
                // the start button keeps offering "start" until the SDK confirms entry. A negative
                // result is the SDK's error code: no room was entered, so nothing is started.
                if (result < 0) {
                    Toast.makeText(LiveActivity.this, "进入直播间失败，请重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                isStart = true;
                reTop.setVisibility(View.GONE);
                startTimer();
                tvStart.setText("结束考级");
            }

            @Override
            public void onExitRoom(int reason) {
                super.onExitRoom(reason);
                reTop.setVisibility(View.VISIBLE);
                isStart = false;
                tvStart.setText("开始考级");
            }

            @Override
            public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
                super.onConnectOtherRoom(userId, errCode, errMsg);
            }

            @Override
            public void onRemoteUserEnterRoom(String userId) {
                // A remote user's id is looked up in jus, which getJudges fills with judge ids; a
                // user not there (the list not fetched yet, or another id) is named by the user id.
                JudgsEntity judgsEntity = jus.get(userId);
                ivJus.setVisibility(View.VISIBLE);
                tvJus.setVisibility(View.VISIBLE);
                tvJus.setText("考官:"+(judgsEntity == null ? userId : judgsEntity.getName())+"在线");
                Toast.makeText(LiveActivity.this,"考官"+(judgsEntity == null ? userId : judgsEntity.getName()+"("+judgsEntity.getAccount()+")")+"已进入直播间", Toast.LENGTH_LONG).show();
                super.onRemoteUserEnterRoom(userId);
            }

            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                JudgsEntity judgsEntity = jus.get(userId);
                ivJus.setVisibility(View.GONE);
                tvJus.setVisibility(View.GONE);
                Toast.makeText(LiveActivity.this,"考官"+(judgsEntity == null ? userId : judgsEntity.getName()+"("+judgsEntity.getAccount()+")")+"已离开直播间", Toast.LENGTH_LONG).show();
                super.onRemoteUserLeaveRoom(userId, reason);
            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                super.onUserVideoAvailable(userId, available);
            }

            @Override
            public void onSetMixTranscodingConfig(int errCode, String errMsg) {
                super.onSetMixTranscodingConfig(errCode, errMsg);
            }
        });
        mTRTCCloud.setLocalViewFillMode(1);
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mTRTCCloud.setLocalViewFillMode(0);
        // Preview starts before any room exists, so the camera shows while the countdown runs.
        mTRTCCloud.startLocalPreview(false, mTXCloudVideoView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start_room:
                // Before start this only checks the network and may begin the countdown; after
                // start it only asks for confirmation to end.
                if (!isStart){
                    checkNetWork();
                }else {
                    endExam();
                }

                break;
            case R.id.btn_switch_cam_before_live:
                mTRTCCloud.switchCamera();
                break;
            // Drops a pending countdown tick, leaves the room and stops preview before finishing,
            // whatever the live state.
            case R.id.iv_back:
                handler.removeCallbacks(update_thread);
                mTRTCCloud.exitRoom();
                mTRTCCloud.stopLocalPreview();
                mTRTCCloud.destroySubCloud(mTRTCCloud);
                finish();
                break;
            case R.id.tv_invalite:
            case R.id.btn_invalite:
                if (!isStart){
                    Toast.makeText(this,"请在开始考级后邀请考官加入", Toast.LENGTH_SHORT).show();
                }else {
                    // The first tap fetches judges and getJudges opens the sheet itself on
                    // success; later taps reuse the cached list. If the server returned an empty
                    // list, datas stays empty and the next tap fetches again.
                    if (datas.isEmpty()){
                        getJudges(examId);
                    }else {
                        showSheetDialog();
                    }
                }

                break;
            case R.id.tv_switch:
                mTRTCCloud.switchCamera();
                break;
            default:
                break;
        }
    }


    /**
     * Chooses by status: 0 shows a "not connected" notice and starts nothing; 1 asks for
     * confirmation on a non-Wi-Fi network and starts the countdown only on confirm; 2 starts the
     * countdown at once. Any other value does nothing.
     */
    public void checkNetWork(){
        int status = DeviceUtils.getCurrentNetWork();
       switch (status){
           case 0:
               // Any earlier dialog is dismissed and dropped first, because the click listeners
               // dismiss whatever customDialog refers to, which must be the dialog that is
               // showing.
               if (customDialog != null) {
                   if (customDialog.isShowing()) {
                       customDialog.dismiss();
                   }
                   customDialog = null;
               }
               customDialog = new CustomDialog(LiveActivity.this, "网络未连接", "检测到当前无网络连接，请检查设置", "知道了", new View.OnClickListener() {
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
               customDialog = new CustomDialog(LiveActivity.this, "网络状态", "当前处于非Wi-Fi状态，确定要开始直播吗？", new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       customDialog.dismiss();
                       // The first tick runs one second later; together with the 3 this puts the
                       // room request about three seconds after confirmation.
                       mCountdown = 3;

                       tvCount.setVisibility(View.VISIBLE);
                       handler.postDelayed(update_thread, 1000);
                   }
               }, "确定", "取消");
               customDialog.show();
               break;
           case 2:
               // Same countdown start as the confirm path, without a dialog.
               mCountdown = 3;
               tvCount.setVisibility(View.VISIBLE);
               handler.postDelayed(update_thread, 1000);

               break;
       }
    }
    @Override
    public void onBackPressed() {
        // While live, back only opens the end confirmation; the activity stays open until that
        // dialog's confirm path finishes it.
        if (isStart){
            endExam();
        }else {
            // A countdown still running is dropped, so it cannot go on to enter a room.
            handler.removeCallbacks(update_thread);
            mTRTCCloud.exitRoom();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.destroySubCloud(mTRTCCloud);
            super.onBackPressed();
        }
    }

    /**
     * On confirm this closes the dialog, resets the clock, stops the timer, leaves the room and
     * calls endLive.
     * endLive finishes the activity whether the request succeeds or fails.
     */
    public void endExam(){
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
            customDialog = null;
        }
        customDialog = new CustomDialog(LiveActivity.this, "结束考级", "确定要结束考级吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        mSecond = 0;
                        stopTimer();
                        tvTime.setVisibility(View.GONE);
                        // isStart and the button label are not reset here; the room's onExitRoom
                        // callback does that.
                        mTRTCCloud.exitRoom();
                        mTRTCCloud.stopLocalPreview();
                        mTRTCCloud.destroySubCloud(mTRTCCloud);

                        endLive(examId);
                    }
                }, "取消", "确定");
        customDialog.show();
    }



    /**
     * Sets the encoder to 15 fps and 1200 kbps, starts audio capture, then enters roomId as user
     * UserUtils.getUserId(). Integer.parseInt throws on a non-numeric roomId; since this is called
     * inside getUserSig's try block, that shows up as a toast and no room is entered.
     */
    public void enterRoom(String userSig,String roomId) {

        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = 114;
        encParam.videoFps = 15;
        encParam.videoBitrate = 1200;
        encParam.videoResolutionMode = 0;
        mTRTCCloud.setVideoEncoderParam(encParam);

        // 启动本地音频采集和上行
        mTRTCCloud.startLocalAudio();

         mTRTCParams = new TRTCCloudDef.TRTCParams();
        mTRTCParams.sdkAppId = 0; // 应用 ID
        mTRTCParams.userId = UserUtils.getUserId(); // 用户 ID
        mTRTCParams.userSig = userSig; // 用户身份签名，由后台服务分配
        mTRTCParams.roomId = Integer.parseInt(roomId); // 房间号，由后台服务分配
        // 【音视频应用场景】设置为直播场景
        mTRTCCloud.enterRoom(mTRTCParams, 1);

    }

    /**
     * Created as a field on the main thread, so its messages and the posted countdown ticks run
     * there. Message 1 marks the end of the countdown: pending ticks are dropped, the counter is
     * hidden and the signature request begins.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handler.removeCallbacks(update_thread);
                tvCount.setVisibility(View.GONE);
                getUserSig();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Trace from 3: after 1 s it becomes 2, reposts itself and shows "2"; after 2 s it shows "1";
     * after 3 s it reaches 0, posts nothing more and sends message 1 instead. The counter text
     * before the first tick is whatever the layout holds.
     */
    Runnable update_thread = new Runnable() {
        public void run(){
            mCountdown--;
            if (mCountdown == 0) {
                Message m= new Message();
                m.what = 1;
                handler.sendMessage(m);
            }
            else {

                handler.postDelayed(this, 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvCount.setText(""+mCountdown);
                    }
                });

            }

        }
    };


    /**
     * Runs on the Timer's thread once a second, so it increments mSecond there and posts only the
     * text update to the UI thread; the first tick shows 00:00:01.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(formattedTime(mSecond));
                }
            });
        }
    }

    private void startTimer() {
        if (mBroadcastTimer == null) {
            // A daemon timer, first run after one second and then every second.
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        if (mBroadcastTimer != null) {
            // Both the task and the timer are cancelled and the field is cleared, so a later
            // startTimer builds a fresh pair.
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
            mBroadcastTimer = null;
        }
    }

    /**
     * Formats a second count as hours:minutes:seconds, each part padded to two digits. For
     * example, 3725 gives temp 125, hour 1, minute 2 and sec 5, so "01:02:05"; 3600 gives
     * "01:00:00"; 59 gives "00:00:59". Hours above 99 print more digits, so 360000 gives
     * "100:00:00".
     */
    public static String formattedTime(long second) {
        String strH = "";
        String strM = "";
        String strS = "";
        long hour = 0;
        long minute = 0;
        long sec = 0;

        // Seconds left over after whole hours, used only in the branch for one hour or more.
        long temp = second % 3600;

        if (second >= 3600) {
            hour = second / 3600;
            strH = hour < 10 ? "0" + hour : "" + hour;

            if (temp == 0) {
                strM = "00";
                strS = "00";
            } else if (temp >= 60) {
                minute = temp / 60;
                strM = minute < 10 ? "0" + minute : "" + minute;

                sec = temp % 60;
                strS = sec < 10 ? "0" + sec : "" + sec;
            } else {
                strM = "00";
                sec = temp;
                strS = sec < 10 ? "0" + sec : "" + sec;
            }
        } else {
            strH = "00";
            if (second >= 60) {
                minute = second / 60;
                strM = minute < 10 ? "0" + minute : "" + minute;

                sec = second % 60;
                strS = sec < 10 ? "0" + sec : "" + sec;
            } else {
                strM = "00";
                sec = second;
                strS = sec < 10 ? "0" + sec : "" + sec;
            }
        }
        return strH + ":" + strM + ":" + strS;
    }
    /**
     * Reached from the countdown's end. It sends a GET with examId and the user's token, then
     * stores liveHomeId in homeId and enters the room with the returned signature. Any exception
     * while parsing or entering, such as a null data field or a non-numeric room id, is caught and
     * its message shown, and no room is entered.
     */
    public void getUserSig(){
        // One progress dialog is created lazily and shared by all four requests.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LiveActivity.this);
        }
        progressDialog.show();
        OkGo.<String>get(Config.getUserSig+ "?examId="+examId).tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        progressDialog.dismiss();
                        try {
                            BaseRes<UserSigEntity> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<UserSigEntity>>() {
                            }.getType());

                             homeId = baseRes.getData().getLiveHomeId();
                            enterRoom(baseRes.getData().getUserSig(),baseRes.getData().getLiveHomeId());

                        }catch (Exception e){
                            Toast.makeText(LiveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(LiveActivity.this,"网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On a response code of "200" this replaces datas, indexes each judge by id in jus and opens
     * the sheet; any other code shows the server's message. The code is compared as a string.
     */
    public void getJudges(Long examId){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LiveActivity.this);
        }
        progressDialog.show();
        OkGo.<String>get(Config.getJudges+ "?examId="+examId).tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("tag", response.body());
                        progressDialog.dismiss();
                        try {
                            BaseRes<List<JudgsEntity>> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<List<JudgsEntity>>>() {
                            }.getType());
                            if (baseRes.getCode().equals("200")){
                                datas.clear();
                                datas.addAll(baseRes.getData());
                                for (JudgsEntity j: baseRes.getData()
                                     ) {
                                    jus.put(j.getId(),j);
                                }
                                showSheetDialog();
                            }else {
                                Toast.makeText(LiveActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }



                        }catch (Exception e){
                            Toast.makeText(LiveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(LiveActivity.this,"网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Builds a new view, adapter and dialog on each call and replaces the field references.
     * Tapping invite on a row sends the request for that judge id and closes the sheet.
     */
    private void showSheetDialog() {
        View viewSheet = View.inflate(this, R.layout.dialog_sheet, null);
        ImageView ivClose = viewSheet.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        recyclerView = viewSheet.findViewById(R.id.recycle);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        judegsAdapter = new JudegsAdapter(R.layout.item_judges, datas, new JudegsAdapter.OnTapListener() {
            @Override
            public void onInv(String id) {
                InvateJudges(examId,id);
                bottomSheetDialog.dismiss();
            }
        });
        recyclerView.setAdapter(judegsAdapter);

        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog_style);
        bottomSheetDialog.setContentView(viewSheet);
        mDialogBehavior = BottomSheetBehavior.from((View) viewSheet.getParent());
        // The sheet first opens at half the screen height.
        mDialogBehavior.setPeekHeight(getWindowHeight());

        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging the sheet fully hidden dismisses the dialog and sets the behavior back
                // to collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        bottomSheetDialog.show();
    }
    // 获取屏幕高度一半
    private int getWindowHeight() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        // Integer division, for example 1920 px tall gives 960.
        return dm.heightPixels / 2;
    }
    /**
     * Assigned in showSheetDialog and read by that sheet's state callback.
     */
    private BottomSheetBehavior mDialogBehavior;
    /**
     * Sends examId, the chosen judge id and homeId as liveHomeId; code "200" shows a success
     * toast, and any other code shows the server's message.
     */
    public void InvateJudges(Long examId,String judgesId){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LiveActivity.this);
        }
        progressDialog.show();
        OkGo.<String>get(Config.inviteJudges + "?examId="+examId+"&judgesId="+judgesId+"&liveHomeId="+homeId).tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("tag", response.body());
                        progressDialog.dismiss();
                        try {
                            BaseRes baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes>() {
                            }.getType());
                            if (baseRes.getCode().equals("200")){
                                Toast.makeText(LiveActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(LiveActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }



                        }catch (Exception e){
                            Toast.makeText(LiveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(LiveActivity.this,"网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The room has already been left by the time this runs.
     */
    public void endLive(Long examId){
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LiveActivity.this);
        }
        progressDialog.show();
        OkGo.<String>get(Config.endLive + "?examId="+examId).tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is only logged; no response code is checked before finishing.
                        Log.e("tag", response.body());
                        progressDialog.dismiss();

                        LiveActivity.this.finish();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        LiveActivity.this.finish();
                    }
                });
    }


}
