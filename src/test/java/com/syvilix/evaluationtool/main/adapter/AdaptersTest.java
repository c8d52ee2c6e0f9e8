/*
 * Binds three adapters in a RecyclerView hosted by a bare activity. The tests check row text,
 * click callbacks, order status labels, and expand, collapse and selection in the grouped tune
 * list. Helpers idle the main looper and then lay the list out at a fixed 480 by 20000 pixels.
 * That keeps every row laid out, so each can be read by adapter position.
 */
package com.syvilix.evaluationtool.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.history.adapter.CertAdapter;
import com.syvilix.evaluationtool.history.adapter.OrderAdapter;
import com.syvilix.evaluationtool.history.entity.OrderListEntity;
import com.syvilix.evaluationtool.main.entity.GroupEntity;
import com.syvilix.evaluationtool.user.eneity.CertEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The adapters no screen uses yet, bound in a RecyclerView: rows, labels, groups and selection. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private static final Gson GSON = new Gson();
    /**
     * Created lazily by list() and reused by every show call within one test.
     */
    private RecyclerView list;

    @Test
    public void a16_rowsBindTheirEntities() {
        List<String> taps = new ArrayList<>();
        // The second certificate has no URL, so tapping its image passes null to the callback, as
        // the taps list shows.
        show(new CertAdapter(R.layout.item_cert, GSON.fromJson("[{committeeName:'音协',subjectLevelName:'钢琴十级',"
                + "inspectionEndDate:'2024-06-01',certificateUrl:'c.png'},{committeeName:'美协'}]",
                new TypeToken<List<CertEntity>>() { }.getType()), taps::add));
        assertEquals("音协|钢琴十级|2024-06-01", text(0, R.id.tv_commited) + "|" + text(0, R.id.tv_title) + "|" + text(0, R.id.tv_time));
        row(0).findViewById(R.id.iv_cert).performClick();
        row(1).findViewById(R.id.iv_cert).performClick();
        assertEquals(Arrays.asList("c.png", null), taps);

        // A money of 200 is shown with a currency sign in front, and status 5 gets a fixed label
        // rather than any server text.
        show(new OrderAdapter(R.layout.item_order, orders("{committeeName:'音协',orderCreateDate:'2024-05-01',title:'钢琴',"
                + "orderNo:'NO1',money:'200',status:5}")));
        assertEquals("音协|2024-05-01|钢琴|NO1|￥200|待支付", text(0, R.id.tv_commited) + "|" + text(0, R.id.tv_time) + "|"
                + text(0, R.id.tv_title) + "|" + text(0, R.id.tv_no) + "|" + text(0, R.id.tv_price) + "|" + text(0, R.id.tv_status));
    }

    @Test
    public void orderLabelForEachStatus() {
        StringBuilder json = new StringBuilder();
        // Builds eleven orders with status 0 to 10, all carrying the same server text. The labels
        // then show which statuses get a fixed label; only status 10 falls back to statusStr.
        for (int status = 0; status <= 10; status++) {
            json.append(status == 0 ? "" : ",").append("{statusStr:'服务器',status:").append(status).append('}');
        }
        show(new OrderAdapter(R.layout.item_order, orders(json.toString())));
        List<String> labels = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            labels.add(text(i, R.id.tv_status));
        }
        assertEquals(Arrays.asList("视频录制", "考试审核", "考试审核", "审核完成", "已关闭", "待支付", "视频上传",
                "审核完成", "审核完成", "已关闭", "服务器"), labels);
    }

    @Test
    public void groupsExpandAndATuneReplacesTheChoiceOfItsGroup() {
        GroupEntity.TuneListBean a = tune("练习曲"), b = tune("小奏鸣曲"), c = tune("夜曲");
        List<MultiItemEntity> data = new ArrayList<>(Arrays.asList(
                new GroupEntity(1, "基本练习", new ArrayList<>(Arrays.asList(a, b))),
                new GroupEntity(2, "乐曲", new ArrayList<>(Arrays.asList(c)))));
        // a and c start selected, one from each group.
        List<GroupEntity.TuneListBean> selected = new ArrayList<>(Arrays.asList(a, c));
        List<List<GroupEntity.TuneListBean>> checks = new ArrayList<>();
        // The callback receives the selected list itself, which assertSame checks after the first
        // change.
        show(new ExpandableItemAdapter(list().getContext(), data, selected, checks::add));
        assertEquals("基本练习", text(0, R.id.tv_groupname));

        // Expanding the first group inserts its two tunes right after it, giving four rows: group,
        // a, b, group.
        row(0).findViewById(R.id.li_parent).performClick();
        layout();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_use).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.iv_use).getVisibility());

        // Tapping b, now row 2, replaces a as its group's choice while c in the other group stays,
        // so the list becomes [b, c].
        row(2).findViewById(R.id.li_child).performClick();
        layout();
        assertEquals(Arrays.asList(b, c), selected);
        assertSame(selected, checks.get(0));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.iv_use).getVisibility());
        // Row 2, the newly chosen tune, is expected to show its name in this colour.
        assertEquals(Color.parseColor("#D9000000"), ((TextView) row(2).findViewById(R.id.tv_name)).getCurrentTextColor());

        // Collapsing the first group again leaves only the two group rows, with the second group
        // at position 1.
        row(0).findViewById(R.id.li_parent).performClick();
        layout();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("乐曲", text(1, R.id.tv_groupname));
    }

    private RecyclerView list() {
        if (list == null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            activity.setContentView(list);
        }
        return list;
    }

    private void show(RecyclerView.Adapter<?> adapter) {
        list().setAdapter(adapter);
        layout();
    }

    private void layout() {
        // Idling first lets posted adapter changes land before measuring. The exact, very tall
        // height lays out every row, not just those a screen would show.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so asking
        // for one makes this throw a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static List<OrderListEntity> orders(String json) {
        // Wraps the argument in brackets, so callers pass one or more comma-separated order
        // objects.
        return GSON.fromJson("[" + json + "]", new TypeToken<List<OrderListEntity>>() { }.getType());
    }

    private static GroupEntity.TuneListBean tune(String name) {
        // Only the name is set from the JSON; the bean's other fields keep Gson's defaults.
        return GSON.fromJson("{name:'" + name + "'}", GroupEntity.TuneListBean.class);
    }
}
