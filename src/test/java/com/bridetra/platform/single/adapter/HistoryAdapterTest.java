package com.bridetra.platform.single.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.bridetra.platform.single.SdkTestBase;
import com.bridetra.platform.single.item.DrawRecord;
import com.bridetra.platform.single.ui.Views;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HistoryAdapterTest extends SdkTestBase {

    @Test
    public void rowsShowEachRecordByStatusAndTypeAndTheirButtonReachesTheListener() {
        List<DrawRecord> records = Arrays.asList(new DrawRecord("100金币", 0, "12-31", 1),
                new DrawRecord("新赛车", 0, "12-31", 5), new DrawRecord("氮气", 1, "11-01", 1),
                new DrawRecord("200金币", 2, "10-01", 1));
        HistoryAdapter adapter = new HistoryAdapter(activity, records);
        List<String> actions = new ArrayList<String>();
        adapter.setListener((position, record) -> actions.add(position + " " + record.getTitle()));
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, new LinearLayout(activity));
            rows.add(Views.texts(row));
            row.findViewById(ResourceUtil.getId(activity, "id_btn_exe")).performClick();
        }
        assertEquals(Arrays.asList("100金币|有效期:12-31|领取|", "新赛车|有效期:12-31|查看|",
                "氮气|领奖时间:11-01|查看|", "200金币|失效期:10-01||"), rows);
        assertEquals(Arrays.asList("0 100金币", "1 新赛车", "2 氮气", "3 200金币"), actions);
    }
}
