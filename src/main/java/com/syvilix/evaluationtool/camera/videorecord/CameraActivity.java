/*
 * Records a video from the back camera after a ten second countdown and returns the file path, a
 * thumbnail path and the passed tune id to the caller. A single Runnable, update_thread, ticks
 * once a second on handler and serves both phases: the countdown with leftTime starting at 10, and
 * the recording timer with leftTime starting at 600. When leftTime reaches zero it posts message 1
 * to handlerStop, which starts recording or shows the completion dialog, with startRecord telling
 * the phases apart. The camera is opened in onResume and released in onPause, while
 * prepareMediaRecorder unlocks it for the recorder and releaseMediaRecorder relocks it. Results
 * are 2 with extras on success and 3 without extras on failure.
 */
package com.syvilix.evaluationtool.camera.videorecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.utils.AppUtils;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;
import com.syvilix.evaluationtool.weight.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends AppCompatActivity {
    private static final String TAG = CameraActivity.class.getSimpleName();
    private MediaRecorder mediaRecorder;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_record)
    RelativeLayout btnRecord;
    private long countUp;
    CameraPreview mPreview;
    @BindView(R.id.iv_restate)
    ImageView ivRestate;
    @BindView(R.id.li_continer)
    LinearLayout liContiner;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_random)
    TextView tvRandom;
    /**
     * Static, so the value is shared across instances; findBackFacingCamera sets it false, and in
     * portrait it picks an orientation hint of 270 instead of 90.
     */
    private static boolean cameraFront = false;
    private static boolean flash = false;
    private Camera mCamera;
    /**
     * The 1080P start value is replaced in onResume by reloadQualities, which reads the saved
     * preference (default 480P).
     */
    private int quality = CamcorderProfile.QUALITY_1080P;
    /**
     * Becomes true only after MediaRecorder.start succeeds; it decides whether a zero count, the
     * record button or Back leads to the completion dialog or to the countdown logic.
     */
    private boolean startRecord = false;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * Seconds left in the current phase: 10 for the countdown and 600 for recording. It is set to
     * 0 when the phase ends or is abandoned.
     */
    private long leftTime = 10;
    Handler handler = new Handler();
    private String url_file;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * messages are handled on the main thread. Removing update_thread first stops any further
     * ticks before the next phase begins.
     */
    final Handler handlerStop = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                leftTime = 0;
                handler.removeCallbacks(update_thread);
                if (startRecord) {
                    showCompletDialog();
                } else {
                    tvCount.setVisibility(View.GONE);
                    startRecord();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Becomes true once leftTime drops to 599 or below, so at least one second has been recorded.
     * stopRecord refuses to stop until then.
     */
    boolean recording = false;
    /**
     * Decrements before checking, so a countdown from 10 shows 9 down to 1, and the tenth tick
     * (about ten seconds after the press) reaches 0 and sends the stop message instead of
     * reposting.
     */
    Runnable update_thread = new Runnable() {
        @Override
        public void run() {
            leftTime--;
            if (leftTime > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (startRecord) {
                            // The first recording tick turns 600 into 599, so this branch sets
                            // recording to true after one second.
                            if (leftTime > 599) {
                                recording = false;
                            } else {
                                recording = true;
                            }
                            String leftShow = AppUtils.formatLongToTimeStr(leftTime);
                            tvTips.setText(leftShow + "      请先将镜头对准考生，倒计时结束后，进行一段自我介绍，然后开始表演");
                        } else {
                            tvCount.setText(leftTime + "");
                        }
                    }
                });
                // Reposts itself only while time remains, so the chain ends by itself at zero
                // without any caller removing it.
                handler.postDelayed(this, 1000);
            } else {
                Message message = new Message();
                message.what = 1;
                handlerStop.sendMessage(message);
            }
        }
    };
    /**
     * Size in the camera focus-area space, which runs from -1000 to 1000 on each axis, so 500
     * units is a quarter of the span.
     */
    private static final int FOCUS_AREA_SIZE = 500;


    private String tuneId = "";
    private String mask = "";
    private int isRandom = 0;
    private String name = "";


    /**
     * Passes the four values as extras that onCreate reads back. The caller receives result 2 with
     * filePath, picPath and tuneId, or result 3 on failure.
     */
    public static void startActivityForResult(Activity context, int requestCode, String tuneId, String mask, int isRandom,String name) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("tuneId", tuneId);
        intent.putExtra("mask", mask);
        intent.putExtra("isRandom", isRandom);
        intent.putExtra("name", name);
        ActivityCompat.startActivityForResult(context, intent, requestCode, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);
        tuneId = getIntent().getStringExtra("tuneId");
        mask = getIntent().getStringExtra("mask");
        isRandom = getIntent().getIntExtra("isRandom", 0);
        name = getIntent().getStringExtra("name");
        // The name is only shown when the caller passes 1.
        if (isRandom == 1) {
            tvRandom.setVisibility(View.VISIBLE);
            tvRandom.setText(name);
        } else {
            tvRandom.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mask)) {
            ImageLoaderUtil.getInstance().loadImage(this, mask, ivBg, R.mipmap.pepleo);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The preview is built here while mCamera is still null; onResume opens the camera and
        // hands it to the preview through refreshCamera.
        initialize();
    }

    /**
     * Returns the index of the first back-facing camera, or -1 if there is none. Finding one also
     * resets cameraFront.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        // Search for the back facing camera
        // get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        // for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    @Override
    public void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        super.onResume();

        if (!hasCamera(getApplicationContext())) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "未发现摄像头", Toast.LENGTH_SHORT);
            toast.show();
            releaseMediaRecorder();
            releaseCamera();
            finish();
        }
        // onPause always releases the camera, so each resume opens it again and reloads the
        // quality for that camera id.
        if (mCamera == null) {
            releaseCamera();
            int cameraId = findBackFacingCamera();
            if (cameraId >= 0) {
                mCamera = Camera.open(cameraId);
                mPreview.refreshCamera(mCamera);
                reloadQualities(cameraId);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(),
                        "未发现摄像头", Toast.LENGTH_SHORT);
                toast.show();
                releaseMediaRecorder();
                releaseCamera();
                finish();
            }
        }
    }

    /**
     * The touch listener returns true for every event, so the container consumes all touches. Only
     * ACTION_DOWN triggers tap-to-focus, and any exception from the camera is ignored.
     */
    public void initialize() {

        mPreview = new CameraPreview(CameraActivity.this, mCamera);
        liContiner.addView(mPreview);

        liContiner.setKeepScreenOn(true);
        liContiner.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view,MotionEvent motionEvent){
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    try{focusOnTouch(motionEvent);}catch(Exception e){}

                }

                return true;
            }
        });
    }

    /**
     * Reads the saved quality, saves it back, then finds the highest profile this camera supports
     * among 480p, 720p, 1080p and 2160p. For example, a saved 2160P on a camera that reaches only
     * 1080P becomes 1080P. This fallback changes only the field, and the preference keeps the
     * earlier value.
     */
    private void reloadQualities(int cameraId) {
        SharedPreferences prefs = getSharedPreferences("RECORDING", Activity.MODE_PRIVATE);
        quality = prefs.getInt("QUALITY", CamcorderProfile.QUALITY_480P);
        changeVideoQuality(quality);
        int high_quality = CamcorderProfile.QUALITY_480P;
        List<String> qualitiesS = new ArrayList<String>();
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            qualitiesS.add("480p");
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            qualitiesS.add("720p");
            high_quality = android.media.CamcorderProfile.QUALITY_720P;
        }
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            qualitiesS.add("1080p");
            high_quality = android.media.CamcorderProfile.QUALITY_1080P;
        }

        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_2160P)) {
            qualitiesS.add("2160p");
            high_quality = android.media.CamcorderProfile.QUALITY_2160P;
        }
        if (!CamcorderProfile.hasProfile(cameraId, quality))
            quality = high_quality;
    }

    @Override
    protected void onPause() {
        // Only the camera is released here; a prepared recorder is released by the later release
        // paths.
        super.onPause();
        releaseCamera();
    }

    private boolean hasCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY))
            return true;
        else
            return false;
    }

    /**
     * Called from handlerStop when the countdown ends. If preparing fails, the activity finishes
     * with result 3. On a successful start, leftTime is set to 600 and the tick chain restarts as
     * the recording timer.
     */
    public void startRecord() {
        btnBack.setVisibility(View.GONE);
        ivRestate.setBackgroundResource(R.drawable.shape_restate);
        if (!prepareMediaRecorder()) {
            Toast.makeText(CameraActivity.this, getString(R.string.camera_init_fail), Toast.LENGTH_SHORT).show();
            setResult(3);
            releaseMediaRecorder();
            releaseCamera();
            finish();
            return;
        }
        // When called from handlerStop, this is already the main thread, so the Runnable runs at
        // once.
        CameraActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mediaRecorder.start();
                    startRecord = true;
                    leftTime = 600;
                    handler.postDelayed(update_thread, 1000);
                } catch (final Exception ex) {
                    Log.i("---", "Exception in thread");
                    setResult(3);
                    releaseMediaRecorder();
                    releaseCamera();
                    finish();
                }
            }
        });

    }

    /**
     * Stops the recorder, releases the recorder and then the camera, builds a thumbnail from the
     * saved file, and returns result 2. Any exception in this sequence, including one from
     * MediaRecorder.stop, finishes with result 3 and no extras.
     */
    public void stopRecord() {
        if (recording) {
            try {
                mediaRecorder.stop();
                handler.removeCallbacks(update_thread);
                startRecord = false;
                recording = false;
                btnBack.setVisibility(View.VISIBLE);
                tvCount.setVisibility(View.GONE);
                // The recorder is released before the camera so releaseMediaRecorder still finds
                // the camera to relock.
                releaseMediaRecorder();
                releaseCamera();
                File iconFile = AppUtils.getVideoThumbnail(url_file, MediaStore.Images.Thumbnails.MINI_KIND);
                Intent intent = new Intent();
                intent.putExtra("filePath", url_file);
                intent.putExtra("picPath", iconFile.getPath());
                intent.putExtra("tuneId", tuneId);
                setResult(2, intent);
                finish();
            } catch (Exception e) {
                setResult(3);
                releaseMediaRecorder();
                releaseCamera();
                finish();
            }
        } else {
            Toast.makeText(CameraActivity.this, "录制时间过短,无法停止", Toast.LENGTH_SHORT).show();
        }
    }

    CustomDialog customDialog;

    public void showCompletDialog() {
        // Elapsed seconds: leftTime 540 gives 60. When reached from handlerStop, leftTime is 0, so
        // the full 600 is shown.
        String hasUsed = AppUtils.formatLongToTimeStr(600-leftTime);
        // An earlier dialog is dismissed and dropped first, so repeated record taps or Back
        // presses never stack dialogs.
        if (customDialog != null) {
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
            customDialog = null;
        }
        String content = "录制结束则消耗一次录制机会\n本次录制时长:" + hasUsed;
        // Only the confirm listener stops recording. The tick keeps running while the dialog is
        // open, and reaching zero rebuilds the dialog through handlerStop.
        customDialog = new CustomDialog(CameraActivity.this,
                "录制完成", content, "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        stopRecord();
                    }

                }, "取消");
        // The dialog cannot be dismissed by Back or an outside touch, so the only way to close it
        // is through its buttons.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
    }

    private void releaseMediaRecorder() {
        // Runs whenever a recorder exists, also after onPause has released the camera. A camera
        // still held is relocked after the recorder is released so this activity can keep using it.
        if (mediaRecorder != null) {
            mediaRecorder.reset(); // clear recorder configuration
            mediaRecorder.release(); // release the recorder object
            mediaRecorder = null;
            if (mCamera != null) {
                mCamera.lock(); // lock camera for later use
            }
        }
    }

    boolean beReday = false;

    /**
     * The order matters: the camera is unlocked before setCamera, the sources are set before
     * setProfile, and the output file is set before prepare. The orientation hint is only set in
     * portrait. Returns false after releasing the recorder if prepare throws.
     */
    private boolean prepareMediaRecorder() {
        mediaRecorder = new MediaRecorder();

        if (mCamera != null) {
            mCamera.unlock();
            mediaRecorder.setCamera(mCamera);
        }

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        int orientation = 0;
        orientation = getResources().getConfiguration().orientation;
        if (orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            if (cameraFront) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(90);
            }
        }

        // CamcorderProfile.get(int) returns the profile for the first back-facing camera, the same
        // kind that findBackFacingCamera picks.
        mediaRecorder.setProfile(CamcorderProfile.get(quality));
        File dirFile = new File((Config.FILE_PATH + "/Video/"));
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The name is the prefix plus the current time in milliseconds, and an existing file with
        // the same name is deleted before recording.
        String fileName = "EVATV" + String.valueOf(new Date().getTime());
        url_file = Config.FILE_PATH + "/Video/" + fileName + ".mp4";
        File file = new File(url_file);
        if (file.exists()) {
            file.delete();
        }
        mediaRecorder.setOutputFile(url_file);

        // Prepare configured MediaRecorder
        try {
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    private void releaseCamera() {
        // stop and release camera
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * commit writes synchronously, so the saved quality is in place before reloadQualities goes
     * on.
     */
    private void changeVideoQuality(int quality) {
        SharedPreferences prefs = getSharedPreferences("RECORDING", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("QUALITY", quality);
        editor.commit();
        this.quality = quality;
    }


    /**
     * Back stops the tick and finishes, leaving the camera to onPause and onDestroy. The record
     * button starts a countdown on the first press, cancels it and resets to 10 on a second press,
     * and shows the completion dialog while recording.
     */
    @OnClick({R.id.btn_back, R.id.btn_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                handler.removeCallbacks(update_thread);
                finish();
                break;
            case R.id.btn_record:
                if (startRecord) {
                    showCompletDialog();
                } else {
                    // beReday stays true after the countdown ends, but startRecord is then true,
                    // so this branch is not reached during recording.
                    if (beReday) {//重新开始
                        beReday = false;
                        // Restores the full ten seconds so the next press starts a fresh
                        // countdown; removing the callback stops the current one.
                        leftTime = 10;
                        ivRestate.setBackgroundResource(R.drawable.shape_circle);
                        tvCount.setVisibility(View.GONE);
                        tvCount.setText("10");
                        handler.removeCallbacks(update_thread);
                    } else {//准备录制
                        beReday = true;
                        tvCount.setVisibility(View.VISIBLE);
                        ivRestate.setBackgroundResource(R.drawable.shape_restate);
                        handler.postDelayed(update_thread, 1000);
                    }

                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before recording Back cancels the pending tick and leaves. During recording the key is
        // consumed and the dialog is shown while the tick goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (startRecord) {
                showCompletDialog();
            } else {
                leftTime = 0;
                handler.removeCallbacks(update_thread);
                releaseMediaRecorder();
                releaseCamera();
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing while the camera is closed. When the device reports metering areas, it sets
     * auto focus on one area of weight 800 around the tap before focusing. Otherwise it only runs
     * auto focus.
     */
    private void focusOnTouch(MotionEvent event) {
        if (mCamera != null) {

            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumMeteringAreas() > 0) {
                Rect rect = calculateFocusArea(event.getX(), event.getY());

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);

                mCamera.setParameters(parameters);
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            } else {
                mCamera.autoFocus(mAutoFocusTakePictureCallback);
            }
        }
    }

    /**
     * Maps view pixels to the -1000..1000 focus space. For example, with a width of 1000, a tap at
     * x=500 gives 0, which clamp turns into -250, so the area spans -250..250. A tap at x=950
     * gives 900, which is too close to the edge, so the area is pinned to 500..1000.
     */
    private Rect calculateFocusArea(float x, float y) {
        int left = clamp(Float.valueOf((x / mPreview.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / mPreview.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Shifts the centre by half the area size so the rectangle is centred on the tap. When the
     * centre lies within half a size of the ±1000 edge, the area is pinned inside that edge.
     */
    private int clamp(int x, int focusAreaSize) {
        int result;
        if (Math.abs(x) + focusAreaSize / 2 > 1000) {
            if (x > 0) {
                result = 1000 - focusAreaSize;
            } else {
                // On the negative side, for example x=-900, the area starts at the edge and spans
                // -1000..-500.
                result = -1000;
            }
        } else {
            result = x - focusAreaSize / 2;
        }
        return result;
    }

    /**
     * The callback only logs the focus result and does not retry.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i("tap_to_focus","success!");
            } else {
                Log.i("tap_to_focus","fail!");
            }
        }
    };

    /**
     * The dialog is dismissed before the window goes away. The recorder is then released before
     * the camera, following the same order as stopRecord.
     */
    @Override
    protected void onDestroy() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        releaseMediaRecorder();
        releaseCamera();
        super.onDestroy();
    }
}
