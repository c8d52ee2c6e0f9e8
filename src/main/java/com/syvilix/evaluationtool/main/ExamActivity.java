/*
 * Shows a paged list of orders for one exam, picked by the "id" intent extra, and switches its
 * layout, request and buttons on the "status" extra. onResume reloads page 1 through getExams.
 * getExams builds a GET URL from page, id, the selected tab and any search text, then fills the
 * datas list that ExamAdapter renders. Refresh, load-more, tab selection and search each reset or
 * advance page before calling getExams. Two confirm dialogs post the exam id through submit or
 * submitExam, and the live button checks four permissions before opening LiveActivity. A "finish"
 * string posted on the default EventBus closes the screen; it is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.syvilix.evaluationtool.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.Config;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.entity.BaseRes;
import com.syvilix.evaluationtool.history.OrderInfoActivity;
import com.syvilix.evaluationtool.live.LiveActivity;
import com.syvilix.evaluationtool.main.adapter.ExamAdapter;
import com.syvilix.evaluationtool.main.entity.ExamEntity;
import com.syvilix.evaluationtool.utils.BaseOkGoUtils;
import com.syvilix.evaluationtool.utils.DownListener;
import com.syvilix.evaluationtool.utils.FileOpen;
import com.syvilix.evaluationtool.utils.UserUtils;
import com.syvilix.evaluationtool.weight.CustomDialog;
import com.syvilix.evaluationtool.weight.ProgressDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ExamActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.li_sum1)
    LinearLayout liSum1;
    @BindView(R.id.li_tab)
    LinearLayout liTab;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.re_nodata)
    RelativeLayout reNodata;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sum1)
    TextView tvSum1;
    @BindView(R.id.tl_1)
    SegmentTabLayout tabLayout;
    @BindView(R.id.li_commit)
    LinearLayout liCommit;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.re_submit)
    RelativeLayout reSubmit;

    /**
     * Bound to btn_set, not btn_submit: its click listener in initView confirms and then calls
     * submit(), while btn_submit goes through onViewClicked and ends in submitExam().
     */
    @BindView(R.id.btn_set)
    TextView tvSubmit;
    /**
     * One dialog reference serves both confirm flows; each click dismisses and drops the previous
     * dialog, so the inner listeners always dismiss the one on screen.
     */
    private CustomDialog customDialog;
    /**
     * 1-based page number sent as pageNumber. Resume, refresh, tab selection and search set it to
     * 1, load-more adds one, and a failed later page takes it back by one.
     */
    private int page = 1;
    /**
     * Exam id from the "id" extra, or -1 when the extra is absent. It goes into every list and
     * submit request, the export URL and the LiveActivity intent.
     */
    private Long id = 0L;
    /**
     * Status 0, 1 and 3 show the counts and tabs, and 2 shows the commit bar without tabs. It also
     * decides whether the tab goes into the URL, whether the adapter shows its button, and whether
     * the bottom bars can appear.
     */
    private int status = -1;
    private ExamAdapter examAdapter;
    private static boolean isDowing = false;
    private static boolean isDownFinish = false;
    /**
     * Backing list handed to ExamAdapter, so every change here is followed by
     * notifyDataSetChanged. Item clicks index it by adapter position.
     */
    private List<ExamEntity.RecordsBean> datas = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Two tab labels; the selected index, 0 or 1, is kept in curPosition and sent as the status
     * query parameter.
     */
    private String[] mTitles = {"还未考试", "考试完成"};
    private int curPosition = 0;
    @BindView(R.id.btn_export)
    TextView tvExport;
    @BindView(R.id.tv_menu)
    TextView tvMenu;

    @BindView(R.id.re_live)
    RelativeLayout reLive;

    public ExamActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before ButterKnife.bind so the bound views exist, and both extras are
        // read before initView, which uses status for visibility and for the adapter flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        ButterKnife.bind(this);
        id = getIntent().getLongExtra("id", -1);
        status = getIntent().getIntExtra("status", -1);

        // EventBus refuses a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Fills the header, wires every listener and builds the adapter; it loads no data, which is
     * left to onResume.
     */
    public void initView() {
        tvTitle.setText(UserUtils.getTitle());
        tvTitle1.setText(UserUtils.getTitle());
        tvName.setText(UserUtils.getName());
        String tel = UserUtils.getPhone();
        // Keeps the first 3 and last 4 characters, so 13812345678 becomes 138****5678. The phone
        // string needs at least 4 characters, or substring throws.
        String tel2 = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
        tvPhone.setText(tel2 + "·" + UserUtils.getCity());

        // Any status outside 0 to 3 leaves these sections as the layout declares them.
        if (status == 0 || status == 1) {
            liSum1.setVisibility(View.VISIBLE);
            liTab.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            liCommit.setVisibility(View.VISIBLE);
            liTab.setVisibility(View.GONE);
        } else if (status == 3) {
            liSum1.setVisibility(View.VISIBLE);
            liTab.setVisibility(View.VISIBLE);
        }


        // Hands the export URL to whatever app handles an ACTION_VIEW link instead of downloading
        // it in the app; downloadAndOpenExport builds the same URL for an in-app download.
        tvExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = Config.exprotExcel + "?examId=" + id + "&userId=" + UserUtils.getUserId();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);

            }
        });

        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Switching tabs starts over at page 1 with an empty list, and the new index goes
                // into the request as status. examAdapter is assigned further down in initView;
                // the listener relies on taps arriving after that.
                curPosition = i;
                page = 1;
                datas.clear();
                examAdapter.notifyDataSetChanged();
                getExams("");
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any earlier dialog is closed before a new one replaces it, so two confirm
                // dialogs never stack.
                if(customDialog != null){
                    if(customDialog.isShowing()){
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }

                // The first listener only closes the dialog; the second closes it and then posts
                // through submit().
                customDialog = new CustomDialog(
                        ExamActivity.this, "提交考试申请？", "提交后将无法继续报名，是否提交？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        submit();
                    }
                }, "取消", "提交");
                customDialog.show();

            }
        });

        // The footer stays under the last item once no more data is flagged, until a refresh
        // clears that flag with setNoMoreData(false).
        refresh.setEnableFooterFollowWhenNoMoreData(true);
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError steps it back when that request
                // fails.
                page++;
                getExams("");
            }
        });

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as a tab change, plus re-enabling load-more after a previous
                // finishLoadMoreWithNoMoreData.
                page = 1;
                datas.clear();
                examAdapter.notifyDataSetChanged();
                refresh.setNoMoreData(false);
                getExams("");
            }
        });
        // The onSet callback is empty, and the initial button flag is true only for status 0;
        // getExams sets it again on every first page depending on the tab.
        examAdapter = new ExamAdapter(R.layout.item_enlist, datas, new ExamAdapter.OnTapListener() {
            @Override
            public void onSet(ExamEntity.RecordsBean recordsBean) {

            }
        }, status == 0 ? true : false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycle.setAdapter(examAdapter);
        recycle.setLayoutManager(manager);
        // Opens the order details. The record id goes both as a string and parsed to an int, so a
        // non-numeric id makes Integer.parseInt throw.
        examAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String orderId = datas.get(position).getId();
                Intent intent = new Intent(ExamActivity.this, OrderInfoActivity.class);
                intent.putExtra("id", orderId);
                intent.putExtra("orderId", Integer.parseInt(orderId));
                intent.putExtra("projectStatus", status);
                intent.putExtra("status", datas.get(position).getStatus());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is refilled on every resume, so user data changed on another screen shows on
        // return.
        tvTitle.setText(UserUtils.getTitle());
        tvTitle1.setText(UserUtils.getTitle());
        tvName.setText(UserUtils.getName());
        String tel = UserUtils.getPhone();
        String tel2 = tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length());
        tvPhone.setText(tel2 + "·" + UserUtils.getCity());

        // Reloads from page 1 on every resume, including the first one after onCreate, which is why
        // onCreate never calls getExams itself. Load-more is enabled again as on a refresh.
        page = 1;
        refresh.setNoMoreData(false);
        datas.clear();
        examAdapter.notifyDataSetChanged();
        getExams("");
    }


    /**
     * Sends the GET and routes the reply: page 1 replaces the list and sets the bottom bars, and
     * any later page appends or marks the end. Only the search button passes a non-empty
     * searchValue, so refresh, load-more and tab changes all query without it.
     */
    public void getExams(String searchValue) {

        // The progress dialog is created once and then shared by getExams, submit and submitExam.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ExamActivity.this);
        }
        progressDialog.show();

        // Status 2 sends neither the tab nor the search text. Otherwise the tab index goes as
        // status, and searchValue is added, encoded, only when non-empty. Page size is fixed at 10.
        String url = "";
        if (status == 2) {
            url = Config.getOrders + "?pageNumber=" + page + "&pageSize=10&id=" + id;
        } else {
            if (!TextUtils.isEmpty(searchValue)) {
                url = Config.getOrders + "?pageNumber=" + page + "&pageSize=10&id=" + id + "&status=" + curPosition + "&searchValue=" + Uri.encode(searchValue);
            } else {
                url = Config.getOrders + "?pageNumber=" + page + "&pageSize=10&id=" + id + "&status=" + curPosition;
            }
        }

        // Tagged with the activity. All three requests in this class share the cacheKey string
        // "cacheKey".
        OkGo.<String>get(url)
                .tag(this)
                .headers("Authorization", UserUtils.getUserToken())
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.DEFAULT)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("tag", response.body());
                        progressDialog.dismiss();
                        try {
                            // Any parse failure, or a missing code or data field, throws inside
                            // the try; the catch shows the exception message as a toast.
                            BaseRes<ExamEntity> baseRes = new Gson().fromJson(response.body(), new TypeToken<BaseRes<ExamEntity>>() {
                            }.getType());
                            // The code is compared as the string "200"; any other value shows the
                            // generic network toast and leaves the list unchanged.
                            if (baseRes.getCode().equals("200")) {
                                ExamEntity examEntity = baseRes.getData();
                                // Both counters come from every successful page, not only the
                                // first.
                                tvSum.setText(examEntity.getOrderCount() + "");
                                tvSum1.setText(examEntity.getTotal() + "");

                                // On page 1 every caller has already cleared datas, so an empty
                                // reply leaves the list empty and shows the no-data view.
                                if (page == 1) {
                                    refresh.finishRefresh(true);
                                    if (examEntity.getRecords().size() == 0) {
                                        reNodata.setVisibility(View.VISIBLE);
                                    } else {
                                        reNodata.setVisibility(View.GONE);
                                        datas.clear();
                                        examAdapter.notifyDataSetChanged();
                                        datas.addAll(examEntity.getRecords());
                                        // The adapter button appears only on the first tab when
                                        // status is 0; for example, status 0 on tab 1, or status 1
                                        // on tab 0, hides it.
                                        if (curPosition == 0) {
                                            if (status == 0) {
                                                examAdapter.setShowBtn(true);
                                            } else {
                                                examAdapter.setShowBtn(false);
                                            }
                                        } else {
                                            examAdapter.setShowBtn(false);
                                        }
                                        examAdapter.notifyDataSetChanged();
                                    }

                                    // For status 0 with data: tab 1 shows the submit bar, and tab
                                    // 0 shows the live bar only when orderCount is at least 60, so
                                    // 59 hides it and 60 shows it. An empty list or any other
                                    // status hides both bars.
                                    if (status == 0) {
                                        if (datas.isEmpty()) {
                                            reSubmit.setVisibility(View.INVISIBLE);
                                            reLive.setVisibility(View.INVISIBLE);
                                        } else {
                                            if (curPosition == 1) {
                                                reSubmit.setVisibility(View.VISIBLE);
                                                reLive.setVisibility(View.INVISIBLE);
                                            } else {
                                                reSubmit.setVisibility(View.INVISIBLE);
                                                if (examEntity.getOrderCount() >= 60) {
                                                    reLive.setVisibility(View.VISIBLE);
                                                } else {
                                                    reLive.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        }
                                    } else {
                                        reSubmit.setVisibility(View.INVISIBLE);
                                        reLive.setVisibility(View.INVISIBLE);
                                    }

                                } else {
                                    // An empty later page ends paging: the footer is flagged as
                                    // having no more data, and further load-more stays blocked
                                    // until a reset calls setNoMoreData(false). page keeps the
                                    // advanced value.
                                    if (examEntity.getRecords().size() == 0) {
                                        Toast.makeText(ExamActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
                                        refresh.finishLoadMoreWithNoMoreData();//没有加载的数据的时候
                                        refresh.finishLoadMore(false);//传入false表示加载失败
                                    } else {
                                        // A non-empty later page is appended after the existing
                                        // items.
                                        refresh.finishLoadMore(true);
                                        reNodata.setVisibility(View.GONE);
                                        datas.addAll(examEntity.getRecords());
                                        examAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {
                                Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            Toast.makeText(ExamActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // The refresh or load-more ends, and a failed later page is asked for again
                        // on the next load-more.
                        if (page > 1) {
                            page--;
                        }
                        refresh.finishRefresh(false);
                        refresh.finishLoadMore(false);
                        Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Posts the exam id as form fields, not multipart, to Config.submitExam; it is reached from
     * the btn_set dialog. On success it only shows a toast and does not reload the list.
     */
    public void submit() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ExamActivity.this);
        }
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        // id is unboxed here; if the extra was missing, -1 is sent.
        httpParams.put("id", id.longValue());

        OkGo.<String>post(Config.submitExam)
                .tag(this)
                .isMultipart(false)
                .headers("Authorization", UserUtils.getUserToken())
                .params(httpParams)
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
                            if (baseRes.getCode().equals("200")) {
                                Toast.makeText(ExamActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ExamActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * ButterKnife routes four view ids here; btn_live has no bound field and is only handled as a
     * click.
     */
    @OnClick({R.id.tv_search, R.id.btn_submit, R.id.btn_live, R.id.tv_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_menu:
                createPopupMenu(view);
                break;
            case R.id.tv_search:
                // The typed text is sent only with this first page; load-more after a search asks
                // for later pages without it.
                String value = etSearch.getText().toString();
                page = 1;
                datas.clear();
                examAdapter.notifyDataSetChanged();
                getExams(value);
                break;
            case R.id.btn_submit:
                if(customDialog != null){
                    if(customDialog.isShowing()){
                        customDialog.dismiss();
                    }
                    customDialog = null;
                }

                // Same dialog-replacement pattern as btn_set, but the confirm button ends in
                // submitExam() rather than submit().
                customDialog = new CustomDialog(
                        ExamActivity.this, "确定要提交审核吗？", "",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                        submitExam();
                    }
                }, "取消", "确定");
                customDialog.show();

                break;
            case R.id.btn_live:
                // The live screen opens only after the permission check; see getPermission.
                getPermission();
                break;
        }
    }

    /**
     * Same request shape and reply handling as submit, but posted to Config.submit; it is reached
     * from the btn_submit dialog.
     */
    public void submitExam() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ExamActivity.this);
        }
        progressDialog.show();
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", id.longValue());

        OkGo.<String>post(Config.submit)
                .tag(this)
                .isMultipart(false)
                .headers("Authorization", UserUtils.getUserToken())
                .params(httpParams)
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
                            if (baseRes.getCode().equals("200")) {
                                Toast.makeText(ExamActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ExamActivity.this, baseRes.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        Toast.makeText(ExamActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }


    /**
     * Builds the overflow menu from R.menu.context_menu. Only the R.id.my item is handled, opening
     * MyActivity; returning false for any other item leaves it to default handling.
     */
    private void createPopupMenu(final View view) {
        final PopupMenu popupMenu = new PopupMenu(this, view);

        // PopupMenu.inflate exists only from ICE_CREAM_SANDWICH on; older versions inflate through
        // the menu inflater instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            popupMenu.getMenuInflater().inflate(R.menu.context_menu, popupMenu.getMenu());
        } else {
            popupMenu.inflate(R.menu.context_menu);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                switch (item.getItemId()) {
                    case R.id.my:
                        intent = new Intent(ExamActivity.this, MyActivity.class);
                        startActivity(intent);
                        return true;
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * Request code 1 comes from getPermission; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent intent;
        switch (requestCode) {
            case 1:
                // All four permissions of getPermission must be granted; an interrupted request
                // delivers empty results.
                if (grantResults.length == 4 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    // Same intent as the already-granted path in getPermission.
                    intent = new Intent(this, LiveActivity.class);
                    intent.putExtra("examId", id);
                    startActivity(intent);

                } else {
                    Toast.makeText(this, "请手动文件读写及打开相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Downloads the same export URL through BaseOkGoUtils into "mnt/sdcard", named from
     * System.currentTimeMillis() plus ".xls" so each download gets a new name, and opens the
     * finished file with FileOpen.openFile.
     */
    public void downloadAndOpenExport(Activity activity) {

        String url = Config.exprotExcel + "?examId=" + id + "&userId=" + UserUtils.getUserId();

        BaseOkGoUtils.downloadFile(
                activity,  //传入的Activity(可以是Activity/FragmentActivity/AppCompatActivity
                url, //下载链接
                "mnt/sdcard", //下载路径
                System.currentTimeMillis() + ".xls",//文件名
                new DownListener() {
                    @Override
                    public void onProgress(int progress) {
                        Log.e("tag", progress + "==progress");

                    }

                    @Override
                    public void onSucceeded(File file) {

                        Bundle bundle = new Bundle();
                        bundle.putString("OpenMode", "Normal");
                        bundle.putBoolean("EnterReviseMode", true);
                        bundle.putBoolean("SendCloseBroad", true);
                        bundle.putBoolean("SendSaveBroad", true);
                        bundle.putBoolean("HomeKeyDown", true);
                        bundle.putBoolean("BackKeyDown", true);
                        bundle.putBoolean("SavePath", true);
                        bundle.putString("ThirdPackage", "cn.wps.moffice_eng");
                        FileOpen.openFile(ExamActivity.this, file);

                    }
                });

    }

    /**
     * Returns true only when the path exists, is a regular file and the delete succeeds. A missing
     * path, a directory, a failed delete or any thrown exception all give false.
     */
    public static boolean deleteFile(File file) {
        try {
            if (file.exists()) {                    // 判断文件是否存在
                if (file.isFile()) {                    // 判断是否是文件
                    if (file.delete()) {    // 删除文件
                        Log.e("qpf", "删除成功！");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * When all four permissions are already held, it goes straight to LiveActivity with the exam
     * id. Otherwise it requests them with code 1, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        Intent intent;

        if (EasyPermissions.hasPermissions(this, perms)) {
            intent = new Intent(this, LiveActivity.class);
            intent.putExtra("examId", id);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this, "您需要开启文件读写及相机权限！", 1, perms);
        }

    }

    /**
     * Every String posted to the default EventBus reaches here on the main thread; only "finish"
     * has an effect, and it closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String code) {
        if (code.equals("finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the registration made in onCreate, so the bus no longer holds this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
