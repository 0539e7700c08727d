/*
 * Tests the find screens against stub data around the location reported by the map utility. open
 * signs a member in, waits until the map utility reports a province, builds the screen and lets it
 * settle. page finds a fragment either directly in the activity or one level down, in a fragment's
 * child manager. name reads a row's name from a list's adapter. The tests cover the service-centre
 * map and its marker info, the outlet lists with the province picker, and a province filter
 * followed by the switch to the outlet map.
 */
package com.jalsafen.user.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.jalsafen.user.App;
import com.jalsafen.user.AppTestRunner;
import com.jalsafen.user.R;
import com.jalsafen.user.Screens;
import com.jalsafen.user.activity.DotListActivity;
import com.jalsafen.user.activity.FindActivity;
import com.jalsafen.user.activity.find.CustomerServiceWDActivity;
import com.jalsafen.user.activity.find.SelectProvincectivity;
import com.jalsafen.user.bean.AfterSalesBean;
import com.jalsafen.user.fragment.FindFragment;
import com.jalsafen.user.fragment.find.AgentFragment;
import com.jalsafen.user.fragment.find.CustomerServiceFragment;
import com.jalsafen.user.view.SideBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static com.jalsafen.user.Screens.settled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find: the outlets, service centres and engineers near the user on the map, and their lists by area (issue 5 job 4). */
@RunWith(AppTestRunner.class)
public class FindTest {

    /**
     * Signing in and waiting for a non-empty province from bdMapUtil both come before the screen
     * is built, so it can ask for nearby places; each call signs the same member in again.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        Screens.signIn("13500000021", "1");
        Screens.until(() -> !App.getApp().bdMapUtil.getProvince().isEmpty());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settled();
        return activity;
    }

    /**
     * Checks the top-level fragments and then only each one's direct children; a fragment nested
     * any deeper is not found, and the AssertionError names the class that was wanted.
     */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> kind) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == kind) {
                return kind.cast(f);
            }
            for (Fragment page : f.getChildFragmentManager().getFragments()) { // the find pages are their pager's fragment's
                if (page.getClass() == kind) {
                    return kind.cast(page);
                }
            }
        }
        throw new AssertionError(kind);
    }

    /**
     * The rows of these lists are AfterSalesBean.DataBean; any other item type fails the cast.
     */
    static String name(ListView list, int row) {
        return ((AfterSalesBean.DataBean) list.getAdapter().getItem(row)).getName();
    }

    @Test
    public void theMapMarksTheServiceCentresNearbyAMarkerTellsWhoAndTheListOpensThem() throws Exception {
        // With "from" set to "1", the find pager opens on page index 1, which holds the agent map.
        FindActivity find = open(FindActivity.class, new Intent().putExtra("from", "1"));
        FindFragment pages = (FindFragment) find.getSupportFragmentManager().findFragmentById(R.id.find_fragment);
        assertEquals(1, pages.getViewPager().getCurrentItem());
        AgentFragment agents = page(find, AgentFragment.class);
        MapView map = (MapView) agents.getView().findViewById(R.id.bmapView);
        // Only the centres in the located province are drawn, which gives two markers for Beijing.
        assertEquals("the two in Beijing, not those of Guangdong", 2, map.getMap().getOverlays().size());
        // Converts the first marker's map position to screen pixels, so that an ACTION_UP at that
        // point counts as a tap on the marker.
        Point at = map.getMap().getProjection().toScreenLocation(((Marker) map.getMap().getOverlays().get(0)).getPosition());
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0));
        // The info panel shows the name, the address and the phone line, separated by newlines.
        assertEquals("北京朝阳服务中心\n北京市朝阳区建国路93号\n电话：010-66660001",
                ((TextView) agents.getView().findViewById(R.id.tv_info)).getText().toString());

        // The right-hand image opens the list form of this page, with "type" set to "1".
        find.findViewById(R.id.right_image).performClick();
        Intent list = Screens.next(find);
        assertEquals(DotListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("type"));
    }

    @Test
    public void outletsNearbyThenInACityOfAProvincePickedByLetterAndSearch() throws Exception {
        DotListActivity dot = open(DotListActivity.class, new Intent().putExtra("type", "0"));
        assertEquals("售后网点", ((TextView) dot.findViewById(R.id.title_now)).getText().toString());
        ListView left = (ListView) dot.findViewById(R.id.listview_left);
        ListView right = (ListView) dot.findViewById(R.id.listview_right);
        // The nearby list holds two outlets, the nearer one first.
        assertEquals(2, right.getAdapter().getCount());
        assertEquals("nearest first", "东城售后网点", name(right, 0));
        assertEquals("海淀售后网点", name(right, 1));

        dot.findViewById(R.id.ll_select_province).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dot).getNextStartedActivityForResult();
        SelectProvincectivity provinces = Robolectric.buildActivity(SelectProvincectivity.class, pick.intent).setup().get();
        ListView rows = (ListView) provinces.findViewById(R.id.country_lvcountry);
        SideBar letters = (SideBar) provinces.findViewById(R.id.sidrbar);
        // The sidebar's height is split evenly among its letters, and 18.5 letter heights from the
        // top lands halfway down the letter at index 18. The assertion message names that letter
        // S, which jumps to row 3.
        float s = letters.getHeight() * (18.5f / SideBar.letters.length);
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, s, 0));
        assertEquals("S jumps to 上海市", 3, rows.getSelectedItemPosition());
        EditText search = (EditText) provinces.findViewById(R.id.editText);
        // Searching for the typed text leaves one province row; clicking that row finishes the
        // picker with the province's name and code as its result.
        search.setText("广");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertTrue(provinces.isFinishing());
        Intent picked = shadowOf(provinces).getResultIntent();
        assertEquals("广东省", picked.getStringExtra("cityName"));
        assertEquals("440000", picked.getStringExtra("province_code"));

        // Hands the picker's result back to the list screen as if the picker had returned it.
        shadowOf(dot).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        settled();
        assertEquals("广东省", ((TextView) dot.findViewById(R.id.location)).getText().toString());
        // The picked province yields three rows on the left, and only row 2 lists an outlet.
        assertEquals(3, left.getAdapter().getCount());
        // The left rows handle their own clicks, so the test builds row 2's view from the adapter
        // and clicks it, rather than using performItemClick.
        left.getAdapter().getView(2, null, left).performClick();
        settled();
        assertEquals(1, right.getAdapter().getCount());
        assertEquals("福田售后网点", name(right, 0));
    }

    @Test
    public void theProvinceRowListsOnlyItsServiceCentresAndTheSwitchOpensTheOutletMap() throws Exception {
        DotListActivity dot = open(DotListActivity.class, new Intent().putExtra("type", "1").putExtra("intent", "home"));
        ListView left = (ListView) dot.findViewById(R.id.listview_left);
        ListView right = (ListView) dot.findViewById(R.id.listview_right);
        // Before any row is chosen, the nearby list holds agents of every kind.
        assertEquals("nearby: the agents of every kind", 2, right.getAdapter().getCount());
        assertEquals("省级", ((com.jalsafen.user.model.CityModel) left.getAdapter().getItem(1)).getName());
        // Row 1, the province-level row, filters the list down to its one service centre.
        left.getAdapter().getView(1, null, left).performClick();
        settled();
        assertEquals(1, right.getAdapter().getCount());
        assertEquals("北京朝阳服务中心", name(right, 0));

        dot.findViewById(R.id.service_switch).performClick();
        Intent map = Screens.next(dot);
        assertEquals(CustomerServiceWDActivity.class.getName(), map.getComponent().getClassName());
        // Opens the outlet map with the intent the switch started, signing in again through open.
        CustomerServiceWDActivity outlets = open(CustomerServiceWDActivity.class, map);
        MapView view = (MapView) page(outlets, CustomerServiceFragment.class).getView().findViewById(R.id.bmapView);
        assertEquals(2, view.getMap().getOverlays().size());
    }
}
