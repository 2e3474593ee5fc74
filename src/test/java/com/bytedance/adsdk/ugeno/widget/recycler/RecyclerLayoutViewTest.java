/*
 * Builds a linear recycler from a template whose single row container is named "row", binds rows
 * of data into it, and checks binding, updates and visibility callbacks. setUp attaches the list
 * to an activity and records shown, hidden, idle and bound events in one list, so the tests can
 * assert their exact order. Rows are 300 px high, and the title view takes its tag and colour from
 * each row's data through ${...} placeholders.
 */
package com.bytedance.adsdk.ugeno.widget.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.template.ComponentInflater;
import com.bytedance.adsdk.ugeno.template.Template;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import itemlist.ComponentEventListener;
import itemlist.ItemData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerLayoutViewTest {

    private static final String TEMPLATE = "{type:'recycler',attributes:{layoutType:'linear'},children:["
            + "{type:'container',name:'row',attributes:{width:'match_parent',height:'300px'},children:["
            + "{type:'view',attributes:{id:'title',tag:'${title}',width:'100px',height:'20px',"
            + "backgroundColor:'${color}'}}]}]}";

    private final List<String> events = new ArrayList<>();
    private RecyclerLayoutView list;
    private RecyclerView view;

    private List<ItemData> rows(String... titles) throws Exception {
        List<ItemData> rows = new ArrayList<>();
        for (String t : titles) {
            // The item type is the hash of "row", the name of the row container in TEMPLATE.
            rows.add(new ItemData("row".hashCode(), new JSONObject().put("title", t).put("color", "#00ff00")));
        }
        return rows;
    }

    private static String title(BaseComponent c) {
        // optString gives an empty string when a row has no title.
        return c.getData().optString("title");
    }

    private BaseComponent row(int position) {
        // The cast and getComponent fail if the position has no laid-out holder, so callers must
        // scroll the row into view first.
        return ((ComponentAdapter.ComponentViewHolder) view.findViewHolderForAdapterPosition(position)).getComponent();
    }

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = (RecyclerLayoutView) new ComponentInflater(activity).inflate(Template.parse(TEMPLATE).getRoot());
        list.setItems(rows("A", "B", "C"));
        list.setEventCallback(new ComponentEventListener() {
            public void onComponentShown(BaseComponent c) { events.add("shown:" + title(c)); }
            public void onComponentHidden(BaseComponent c) { events.add("hidden:" + title(c)); }
        });
        list.setActionListener(new RecyclerLayoutView.ItemActionListener() {
            public void onScrollIdle() { events.add("idle"); }
            public void onScrollStateChanged(RecyclerView rv, int state) { }
            public void onItemClick(int position, View clickedView, ItemData item) { }
            public void onScrolled(int dx, int dy) { }
        });
        list.release();
        // Records each rebind as "bound:" followed by its position.
        list.setItemBindListener((holder, position) -> events.add("bound:" + position));
        activity.setContentView(list.getView());
        // Draining the main looper lets the list attach, lay out and report its first visible row.
        shadowOf(Looper.getMainLooper()).idle();
        view = list.getView();
    }

    @Test
    public void rowsAreBoundAppendedAndUpdatedWithPayload() throws Exception {
        assertEquals(3, view.getAdapter().getItemCount());
        assertEquals(10, row(0).getView().getTop()); // one 10 px spacing decoration after two releases
        BaseComponent title = row(1).findById("title");
        // The tag "${title}" resolved to row 1's title, B, so the same view is found both by id
        // and by tag.
        assertSame(title, row(1).findByTag("B"));
        assertEquals(0xff00ff00, ((ColorDrawable) title.getView().getBackground()).getColor());
        assertEquals(List.of("shown:A"), events);
        list.addChild(new BaseComponent<>(view.getContext(), null), new ViewGroup.LayoutParams(1, 1)); // unnamed: no row template

        list.appendItems(rows("D", "E"));
        // A string payload updates position 1 rather than inserting a row. The count is 3 + 2 = 5,
        // and only "bound:1" is added.
        list.insertItem(1, "refresh");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, view.getAdapter().getItemCount());
        assertEquals(List.of("shown:A", "bound:1"), events);
        // Row 4 has no holder until it is scrolled to, and row() needs one.
        view.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E", title(row(4)));
    }

    @Test
    public void centreRowIsChosenWhenScrollSettles() {
        events.clear();
        // The list scrolls 1 px first, then 320 px, 321 px in total, which carries it past row A's
        // span of 10 to 310.
        view.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.smoothScrollBy(0, 320);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Row B (300 px) is then fully shown at the top; C is under 60 % visible.
        // A is hidden once it scrolls out of view (on every scroll step while it stays out).
        int n = events.size();
        assertEquals(List.of("shown:A", "idle", "hidden:A"), events.subList(0, 3));
        assertEquals(List.of("hidden:A", "shown:B", "idle"), events.subList(n - 3, n));
    }
}
