/*
 * Shows one exam order's details and lets the user act on it according to the order status.
 * onCreate reads the order id from the intent and binds the views, then getOrderInfo fetches the
 * details. The parsed detail is stored in orderDetailEntity, and setView renders it, choosing
 * which sections and buttons each status shows. That stored detail is shared state: onNext,
 * showComment and the result dialog all read it, so they only work after a successful load. Video
 * info saved locally under the order id decides whether the video card appears and which tune list
 * onNext passes on. The give-up action confirms in a dialog, then sends its own request and closes
 * the screen when the server accepts it.
 */
package com.syvilix.evaluationtool.history;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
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
import com.syvilix.evaluationtool.TheApplication;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.history.adapter.ExamAdapter;
import com.syvilix.evaluationtool.history.adapter.ResultAdapter;
import com.syvilix.evaluationtool.history.entity.OrderDetailEntity;
import com.syvilix.evaluationtool.http.BaseCallBack;
import com.syvilix.evaluationtool.main.ExamListActivity;
import com.syvilix.evaluationtool.main.UploadListActivity;
import com.syvilix.evaluationtool.main.entity.GroupEntity;
import com.syvilix.evaluationtool.main.entity.UploadInfoEntity;
import com.syvilix.evaluationtool.user.ECertActivity;
import com.syvilix.evaluationtool.utils.AppUtils;
import com.syvilix.evaluationtool.utils.DeviceUtils;
import com.syvilix.evaluationtool.utils.ImageLoaderUtil;
import com.syvilix.evaluationtool.utils.TimeUtils;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CommenDialog;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderInfoActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_commited)
    ImageView ivCommited;
    @BindView(R.id.tv_commited)
    TextView tvCommited;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.tv_ountdown)
    TextView tvOuntdown;
    @BindView(R.id.card_exam)
    CardView cardExam;
    @BindView(R.id.recycler_result)
    RecyclerView recyclerResult;
    @BindView(R.id.recycler_video)
    RecyclerView recyclerVideo;
    @BindView(R.id.btn_lookresult)
    TextView btnLookresult;
    @BindView(R.id.li_countdown)
    LinearLayout liCountdown;
    @BindView(R.id.card_orderinfo)
    CardView cardOrderinfo;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_payway)
    TextView tvPayway;
    @BindView(R.id.card_result)
    CardView cardResult;
    @BindView(R.id.tv_compre)
    TextView tvCompre;
    @BindView(R.id.tv_examcode)
    TextView tvExamcode;
    @BindView(R.id.tv_commited1)
    TextView tvCommited1;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_tune)
    TextView tvTune;
    @BindView(R.id.iv_fujian)
    ImageView ivFujian;
    @BindView(R.id.tv_stuname)
    TextView tvStuname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.li_nation)
    LinearLayout liNation;
    @BindView(R.id.tv_nationaly)
    TextView tvNationaly;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_brithday)
    TextView tvBrithday;
    @BindView(R.id.tv_cardid)
    TextView tvCardid;
    @BindView(R.id.iv_stu)
    ImageView ivStu;
    @BindView(R.id.tv_fujian)
    TextView tvFujian;
    @BindView(R.id.li_play)
    LinearLayout liPlay;

    /**
     * Read from the "orderId" extra, and 0 when that extra is missing. It is appended to both
     * request URLs and, as text, is the key for the locally saved video info.
     */
    private int orderId;
    /**
     * Created on first use and shared by both requests. Every callback branch dismisses it,
     * including the token-error branch.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until getOrderInfo parses a response. setView, onNext, showComment and the result
     * dialog all dereference it.
     */
    private OrderDetailEntity orderDetailEntity;
    /**
     * The give-up confirmation. It is kept in a field so its button listeners can dismiss it and
     * so a repeat tap can close the previous one.
     */
    CustomDialog customDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderinfo);
        orderId=getIntent().getIntExtra("orderId",0);
        // Binding must come before initView, because it fills every @BindView field that initView
        // and setView touch.
        ButterKnife.bind(this);
        initView();
        // Only starts the request. setView runs later, from the success callback.
        getOrderInfo();
    }

    public void initView() {
        // The right-hand action stays hidden unless setView turns it into the give-up button,
        // which it does for statuses 0 and 5.
        tvRight.setVisibility(View.GONE);
        tvTitle.setText("考级详情");
    }

    @OnClick({R.id.iv_back, R.id.btn_next, R.id.tv_right, R.id.btn_lookresult})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_next:
                onNext();
                break;
            case R.id.tv_right:
                // Any earlier confirmation is closed and dropped first, so at most one stays on
                // screen.
                if (customDialog!=null){
                    if (customDialog.isShowing()){
                        customDialog.dismiss();
                    }
                    customDialog=null;
                }
                // The first listener only closes the dialog. The second closes it and then calls
                // giveUpExam, matching the two button labels passed last.
                customDialog=new CustomDialog(this, "放弃考试", getResources().getString(R.string.giveup), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        giveUpExam();
                    }
                },"取消","放弃");
                customDialog.show();
                break;
            case R.id.btn_lookresult:
                // Hands the currently loaded order detail to the result dialog.
                CommenDialog commenDialog=new CommenDialog(this,orderDetailEntity);
                commenDialog.show();
                break;
        }
    }
    public void giveUpExam() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(OrderInfoActivity.this);
        }
        progressDialog.show();
        // The order id is appended to Config.giveUpExam as text, and the user token goes in the
        // Authorization header. Tagging with this activity groups the request under this screen.
        OkGo.<String>get(Config.giveUpExam+orderId)
                .tag(this)
                .headers("TokenType", "family")
                .headers("Authorization", UserUtils.getUserToken())
                .headers("Accept", "application/json")
                .headers("Content-Type", "application/json; charset=UTF-8")
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new BaseCallBack(new BaseCallBack.OnResLitener() {
                    @Override
                    public void onSuccess(String json) {
                        progressDialog.dismiss();
                        try {
                            Gson gson=new Gson();
                            BaseRes<String> baseRes=gson.fromJson(json,new TypeToken<BaseRes<String>>(){}.getType());
                            // Only code "0000" closes the screen. Any other code shows the
                            // server's message, and a response that fails to parse shows the
                            // generic retry toast.
                            if (baseRes.getCode().equals("0000")){
                                finish();
                            }else {
                                Toast.makeText(OrderInfoActivity.this,baseRes.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(OrderInfoActivity.this,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onErro(String msg) {
                        progressDialog.dismiss();
                        Toast.makeText(OrderInfoActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onTokenErro() {
                        progressDialog.dismiss();
                    }
                }, this));
    }
    //根据订单状态跳转对应页面
    public void onNext() {
        // The tune list comes from the locally saved video info when it exists. Otherwise it is
        // rebuilt from the order's own tunes.
        ArrayList<GroupEntity.TuneListBean> tuneListBeans=new ArrayList<>();
        //判断本地是否保存
        String videoRes=UserUtils.getVideoInfo(String.valueOf(orderId));
        Gson gson=new Gson();
        // If parsing gives null or an empty list, the else branch below runs instead.
        List<GroupEntity.TuneListBean> modelList= gson.fromJson(videoRes,new TypeToken<List<GroupEntity.TuneListBean>>(){}.getType());
        if (modelList!=null&&!modelList.isEmpty()){
            tuneListBeans.addAll(modelList);
        }else {
            for (OrderDetailEntity.TuneListBean tuneListBean : orderDetailEntity.getTuneList()) {
                // The Parcel constructor is fed a freshly obtained, empty parcel, which is
                // recycled right away. Only the name and id are then copied from the order's tune.
                Parcel parcel = Parcel.obtain();
                GroupEntity.TuneListBean groupTuneBean = new GroupEntity.TuneListBean(parcel);
                parcel.recycle();
                groupTuneBean.setName(tuneListBean.getName());
                groupTuneBean.setId(tuneListBean.getId());
                tuneListBeans.add(groupTuneBean);
            }

            //保存考试信息
            UploadInfoEntity uploadInfoEntity = new UploadInfoEntity();
            uploadInfoEntity.setStuPhone(orderDetailEntity.getPhone());
            uploadInfoEntity.setStuName(orderDetailEntity.getStudentName());
            uploadInfoEntity.setOrderNo(orderDetailEntity.getOrderNo());
            uploadInfoEntity.setCommiteName(orderDetailEntity.getCommitteeName());
            UserUtils.saveUploadInfo(orderDetailEntity.getOrderNo(), gson.toJson(uploadInfoEntity));
        }
        // 0 and 5 open recording and 6 opens upload, and all close this screen. 3 and 7 open the
        // certificate with resutlOk 0, 8 and 9 with 1, and both keep this screen. Any other status
        // does nothing. The extra keys are kept as spelled.
        switch (orderDetailEntity.getOrderStatus()) {
            case 5:
            case 0:
                // tuneListBeans must be an ArrayList of a Parcelable type for this extra. The
                // order id is sent on as a String, although this screen received it as an int.
                Intent intent = new Intent(this, ExamListActivity.class);
                intent.putParcelableArrayListExtra("tuneList", tuneListBeans);
                intent.putExtra("orderNo", orderDetailEntity.getOrderNo());
                intent.putExtra("orderId",String.valueOf(orderId));
                startActivity(intent);
                finish();
                break;
            case 6:
                Intent intentupload = new Intent(this, UploadListActivity.class);
                intentupload.putParcelableArrayListExtra("tuneList", tuneListBeans);
                intentupload.putExtra("orderNo", orderDetailEntity.getOrderNo());
                intentupload.putExtra("orderId",String.valueOf(orderId));
                startActivity(intentupload);
                finish();
                break;
            case 3:
            case 7:
                Intent intentresultNO = new Intent(this, ECertActivity.class);
                intentresultNO.putExtra("resutlOk", 0);
                intentresultNO.putExtra("oderNo", orderDetailEntity.getOrderNo());
                intentresultNO.putExtra("certUrl", orderDetailEntity.getCertificateUrl());
                startActivity(intentresultNO);
                break;
            case 8:
            case 9:
                Intent intentresult = new Intent(this, ECertActivity.class);
                intentresult.putExtra("resutlOk", 1);
                intentresult.putExtra("oderNo", orderDetailEntity.getOrderNo());
                intentresult.putExtra("certUrl", orderDetailEntity.getCertificateUrl());
                startActivity(intentresult);
                break;
        }

    }


    /**
     * 获取订单详情
     */
    public void getOrderInfo() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(OrderInfoActivity.this);
        }
        progressDialog.show();
        // Built the same way as the give-up request, but against Config.getOrderInfo.
        OkGo.<String>get(Config.getOrderInfo+orderId)
                .tag(this)
                .headers("TokenType", "family")
                .headers("Authorization", UserUtils.getUserToken())
                .headers("Accept", "application/json")
                .headers("Content-Type", "application/json; charset=UTF-8")
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new BaseCallBack(new BaseCallBack.OnResLitener() {
                    @Override
                    public void onSuccess(String json) {
                        progressDialog.dismiss();
                        try {
                            Gson gson=new Gson();
                            // Unlike giveUpExam, the response code is not checked. Whatever data
                            // parses is stored and rendered. Because setView runs inside this try,
                            // an exception while rendering also ends in the retry toast, leaving
                            // the screen partly filled.
                            BaseRes<OrderDetailEntity> baseRes=gson.fromJson(json,new TypeToken<BaseRes<OrderDetailEntity>>(){}.getType());
                            orderDetailEntity=baseRes.getData();
                            setView();
                        }catch (Exception e){
                            Toast.makeText(OrderInfoActivity.this,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onErro(String msg) {
                        progressDialog.dismiss();
                        Toast.makeText(OrderInfoActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onTokenErro() {
                        progressDialog.dismiss();
                    }
                }, this));
    }

    public void setView() {
        // The header fields are filled the same way for every status. Only the status switch below
        // differs.
        ImageLoaderUtil.getInstance().loadImage(this, orderDetailEntity.getIcon(), ivCommited);
        tvCommited.setText(orderDetailEntity.getCommitteeName());
        tvSub.setText(orderDetailEntity.getTitle());
        tvTime.setText(orderDetailEntity.getCreateDate());
        tvNo.setText(orderDetailEntity.getOrderNo());
        tvPrice.setText("￥"+orderDetailEntity.getMoney());
        // Each status sets the status text and decides on the next button, the countdown row and
        // the cards. A status not listed here keeps the visibility the layout gave it.
        switch (orderDetailEntity.getOrderStatus()) {
            case 0:
                tvStatus.setText("视频录制");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("视频录制");
                showCountDown();
                cardExam.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("放弃");
                break;
            case 6:
                tvStatus.setText("视频上传");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("视频上传");
                showCountDown();
                showCardExam();
                break;
            case 1:
            case 2:
                tvStatus.setText("考试审核");
                btnNext.setVisibility(View.GONE);
                liCountdown.setVisibility(View.GONE);
                showCardExam();
                break;
            case 3:
            case 7:
                tvStatus.setText("审核完成");
                // A combined result of 4, the value showComment labels as failing, hides the
                // certificate button for statuses 3 and 7. Status 8 always shows it.
                if (orderDetailEntity.getMultipleResult()==4){
                    btnNext.setVisibility(View.GONE);
                }else {
                    btnNext.setVisibility(View.VISIBLE);
                    btnNext.setText("电子证书&证书邮寄");
                }
                cardResult.setVisibility(View.VISIBLE);
                liCountdown.setVisibility(View.GONE);
                showCardExam();
                showComment();
                break;
            // A closed order hides the order, countdown and exam sections and shows no results.
            case 4:
                cardOrderinfo.setVisibility(View.GONE);
                tvStatus.setText("已关闭");
                btnNext.setVisibility(View.GONE);
                liCountdown.setVisibility(View.GONE);
                cardExam.setVisibility(View.GONE);
                break;
            case 8:
                tvStatus.setText("审核完成");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("电子证书&证书邮寄");
                cardResult.setVisibility(View.VISIBLE);
                liCountdown.setVisibility(View.GONE);
                showCardExam();
                showComment();
                break;
            case 5:
                tvStatus.setText("待支付");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("继续考试");
                showCountDown();
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText("放弃");
                // Status 5 shows the countdown and the give-up action but hides both the payment
                // card and the video card.
                cardOrderinfo.setVisibility(View.GONE);
                cardExam.setVisibility(View.GONE);
                break;
            // Status 9 shows results and the certificate button. Its result card becomes visible
            // through showComment.
            case 9:
                tvStatus.setText("已关闭");
                btnNext.setVisibility(View.VISIBLE);
                btnNext.setText("电子证书&证书邮寄");
                liCountdown.setVisibility(View.GONE);
                showCardExam();
                showComment();
                break;
        }
        tvOrderno.setText(orderDetailEntity.getOrderNo());
        tvPaytime.setText(orderDetailEntity.getSubmitDate());
        // Only pay types 1 and 2 set text. Any other value leaves the layout's text in place.
        switch (orderDetailEntity.getPayType()){
            case 1:
                tvPayway.setText("微信");
                break;
            case 2:
                tvPayway.setText("支付宝");
                break;
        }
        tvExamcode.setText(orderDetailEntity.getExamCode());
        tvCommited1.setText(orderDetailEntity.getCommitteeName());
        //获取试教列表
        tvSubject.setText(orderDetailEntity.getCommitteeSubjectName());
        // Tune names are joined with commas, and the trailing comma is then cut. For example, "A"
        // and "B" become "A,B," and then "A,B". This expects at least one tune.
        String tunestr="";
        for (OrderDetailEntity.TuneListBean tuneListBean : orderDetailEntity.getTuneList()) {
            tunestr+=tuneListBean.getName()+",";
        }
        tunestr=tunestr.substring(0,tunestr.length()-1);
        tvTune.setText(tunestr);
        // The attachment label and image appear only when a certificate picture URL is present.
        if (TextUtils.isEmpty(orderDetailEntity.getCertificatePicUrl())){
            tvFujian.setVisibility(View.GONE);
            ivFujian.setVisibility(View.GONE);
        }else {
            tvFujian.setVisibility(View.VISIBLE);
            ivFujian.setVisibility(View.VISIBLE);
            ImageLoaderUtil.getInstance().loadImage(this, orderDetailEntity.getCertificatePicUrl(), ivFujian);
        }
        tvStuname.setText(orderDetailEntity.getStudentName());
        // Gender 0 and 1 set the text. Other values leave it unchanged.
        switch (orderDetailEntity.getGender()){
            case 0:
                tvSex.setText("男");
                break;
            case 1:
                tvSex.setText("女");
                break;
        }
        // The nationality row shows only when a nationality is present. The nation and birthday
        // below are set either way.
        if (TextUtils.isEmpty(orderDetailEntity.getNationality())){
            liNation.setVisibility(View.GONE);
        }else {
            liNation.setVisibility(View.VISIBLE);
            tvNationaly.setText(orderDetailEntity.getNationality());
        }
        tvNation.setText(orderDetailEntity.getNation());
        tvBrithday.setText(orderDetailEntity.getBirthday());
        String cardid=orderDetailEntity.getIdCard();
        // With no nationality or "中国", the number keeps four characters at each end with exactly
        // ten asterisks between. For example, "110101199001011234" becomes "1101**********1234".
        // This needs at least four characters.
        if (orderDetailEntity.getNationality()==null||orderDetailEntity.getNationality().equals("中国")){
            String cardidStr=cardid.substring(0,4)+"**********"+cardid.substring(cardid.length()-4,cardid.length());
            tvCardid.setText(cardidStr);
        }else {
            //非中国
            if (cardid.length()<=4){
                String cardidStr=cardid.substring(0,1);
                for (int i = 0;i<cardid.length()-1;i++){
                    cardidStr+="*";
                }
                tvCardid.setText(cardidStr);
            }else {
                // A longer id keeps its first four characters and masks each remaining one, so
                // "X1234567" becomes "X123****".
                String cardidStr=cardid.substring(0,4);
                for (int i = 0;i<cardid.length()-4;i++){
                    cardidStr+="*";
                }
                tvCardid.setText(cardidStr);
            }
        }

        // The photo's corner radius is 4dp converted to pixels. Loading uses the application
        // instance rather than this activity.
        ImageLoaderUtil.getInstance().loadRoundImage(TheApplication.getInstance(),orderDetailEntity.getPictureUrl(),ivStu, DeviceUtils.dip2px(TheApplication.getInstance(),4));
    }


    /**
     * 计算剩余时间
     */
    public void showCountDown() {
        liCountdown.setVisibility(View.VISIBLE);
        //计算下单时间
        long orderLong = TimeUtils.string2Millis(orderDetailEntity.getCreateDate());
        long nowLong = System.currentTimeMillis();
        // A creation time later than now leaves the countdown text unchanged.
        if (nowLong >= orderLong) {
            // 毫秒m
            long mill = nowLong - orderLong;
            String fs = AppUtils.formartDates(mill);
            tvOuntdown.setText("剩" + fs + "自动关闭");
        }
    }

    /**
     * 考试试教
     */
    public void showCardExam() {
        // The video card is shown only when video info is saved locally for this order id.
        // Otherwise it keeps whatever visibility it had, even for status 6, 1 and 2.
        String videostr=UserUtils.getVideoInfo(String.valueOf(orderId));
        // An empty or missing string returns early, before any parsing.
        if (TextUtils.isEmpty(videostr)){
            return;
        }else {
            cardExam.setVisibility(View.VISIBLE);
        }
        Gson gson=new Gson();
        // Gson builds an ArrayList for a List type, which is what lets the result be assigned to
        // an ArrayList here.
        ArrayList<GroupEntity.TuneListBean> arrayList= gson.fromJson(videostr,new TypeToken<List<GroupEntity.TuneListBean>>(){}.getType());
        // Tapping play passes the tune's file name to playVidoe as a local file path.
        ExamAdapter examAdapter=new ExamAdapter(R.layout.item_tuneimg, arrayList, new ExamAdapter.OnTapListener() {
            @Override
            public void onPaly(GroupEntity.TuneListBean tuneListBean) {
                playVidoe(tuneListBean.getFileName());
            }
        });
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        // The video thumbnails scroll horizontally. The result list in showComment scrolls
        // vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerVideo.setAdapter(examAdapter);
        recyclerVideo.setLayoutManager(linearLayoutManager);
    }
    public void playVidoe(String url) {
        // The argument is treated as a path on the device, not as a network address.
        File file = new File(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String authority = this.getPackageName() + ".provider";
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3 共享的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(this, authority, file);
        } else {
            data = Uri.fromFile(file);
        }
        // setFlags above replaced any earlier flags. This adds both read and write grants on every
        // version.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The type is fixed as video/mp4, whatever the file's extension is.
        intent.setDataAndType(data, "video/mp4");
        this.startActivity(intent);
    }

    /**
     * 考试结果点评
     */
    public void showComment() {
        // The result card is made visible here too, so status 9, which does not show it itself,
        // still gets it.
        cardResult.setVisibility(View.VISIBLE);
        // Results 1 to 4 each map to a grade label. Any other value leaves the text the layout
        // gave.
        switch (orderDetailEntity.getMultipleResult()){
            case 1:
                tvCompre.setText("优秀");
                break;
            case 2:
                tvCompre.setText("良好");
                break;
            case 3:
                tvCompre.setText("合格");
                break;
            case 4:
                tvCompre.setText("不合格");
                break;
        }
        //考试结果评论
        ResultAdapter resultAdapter=new ResultAdapter(R.layout.item_reuslt,orderDetailEntity.getTuneList());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerResult.setAdapter(resultAdapter);
        recyclerResult.setLayoutManager(linearLayoutManager);
    }


}
