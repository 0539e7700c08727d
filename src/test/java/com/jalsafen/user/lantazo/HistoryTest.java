/*
 * Checks the history screen reached from the map screen's history button. Four records are seeded
 * for one serial out of time order, one of them without a position, and the serial is typed in
 * lower case. The list must then hold four rows, newest first, with the seeded record that has
 * "null" coordinates left out.
 */
package com.jalsafen.user.lantazo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.lantazo.HistoryActivity;
import com.lantazo.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static com.jalsafen.user.Screens.until;
import static com.jalsafen.user.lantazo.TraceMapTest.open;
import static com.jalsafen.user.lantazo.TraceMapTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the history of a serial typed on the map screen, newest first, records with no position left out. */
@RunWith(AppTestRunner.class)
public class HistoryTest {

    @Test
    public void historyListsTheSerialsRecordsNewestFirst() throws Exception {
        // The seeds are stored out of time order, so the list's order can only come from
        // recordTime.
        seed("HS12345678", "上海市黄浦区", "31.23", "121.47", "2016-01-01 10:00:00");
        seed("HS12345678", "广东省广州市", "23.12", "113.26", "2016-03-01 10:00:00");
        seed("HS12345678", "无定位", "null", "null", "2016-04-01 10:00:00");
        seed("HS12345678", "天津市和平区", "39.13", "117.2", "2016-02-01 10:00:00");
        MapViewActivity map = open();
        ((TextView) map.findViewById(R.id.crown_input_search)).setText("hs12345678");
        map.findViewById(R.id.cash_history).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.history_listview);
        until(() -> list.getAdapter().getCount() == 4);
        // The first row is the place open() waits for as the device's address; the three seeded
        // records with a position follow from newest to oldest.
        String[] places = {"北京市东城区", "广东省广州市", "天津市和平区", "上海市黄浦区"};
        for (int i = 0; i < places.length; i++) {
            TextView place = list.getAdapter().getView(i, null, list).findViewById(R.id.history_location);
            assertEquals(places[i], place.getText().toString());
        }
        // A progress dialog was the latest one shown, and it is closed by the time the rows are
        // in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
