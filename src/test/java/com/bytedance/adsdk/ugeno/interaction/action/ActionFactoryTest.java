/*
 * Builds actions through Action.ActionFactory from callback and extra JSON, then drives them with
 * synthetic touches, main-looper time or dispatched events, recording each firing in fired. Each
 * record joins the callback id, the extra id and whether the listener got the test's component, so
 * "go:open:true" means a correct firing. The last test inflates a small tree and checks that
 * touches on a leaf and events dispatched on the root both reach the root's EventHandler.
 */
package com.bytedance.adsdk.ugeno.interaction.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.adsdk.ugeno.template.ComponentInflater;
import com.bytedance.adsdk.ugeno.template.Template;
import com.bytedance.adsdk.ugeno.core.BaseComponent;
import com.bytedance.adsdk.ugeno.core.ViewContainer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import event.Trigger;
import ugeno.widget.EventHandler;
import ugeno.widget.UGenEvent;

@RunWith(RobolectricTestRunner.class)
public class ActionFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This component is passed as the owner of every created action, and custom events are
     * dispatched through its registry.
     */
    private final BaseComponent<View> component = new BaseComponent<>(context, null);
    private final List<String> fired = new ArrayList<>();

    /**
     * Wraps type and props as the callback with id "go" and adds an extra with id "open". The
     * listener is attached only when the factory returns an action, so null results pass straight
     * through.
     */
    private Action create(String type, String props) throws Exception {
        JSONObject json = new JSONObject("{\"callback\":{\"id\":\"go\",\"type\":\"" + type + "\",\"props\":"
                + props + "},\"extra\":{\"id\":\"open\"}}");
        Action action = Action.ActionFactory.create(context, component, json, null);
        if (action != null) {
            action.setListener((c, id, extra) -> fired.add(id + ":" + extra.getId() + ":" + (c == component)));
        }
        return action;
    }

    private static MotionEvent touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, so only the action and the position vary
        // between touches.
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    @Test
    public void tapFiresOnDownUpButNotAfterAMove() throws Exception {
        Action tap = create("tap", "{}");
        tap.start(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A 10 px shift between down and up still counts as a tap.
        tap.start(touch(MotionEvent.ACTION_UP, 20, 20));
        assertEquals(List.of("go:open:true"), fired);

        tap.start(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // A 30 px move before the up cancels the tap, so no second record appears.
        tap.start(touch(MotionEvent.ACTION_MOVE, 40, 10));
        tap.start(touch(MotionEvent.ACTION_UP, 12, 10));
        assertEquals(1, fired.size());
    }

    @Test
    public void slideFiresOnlyOnceItsDistanceIsReachedInItsDirection() throws Exception {
        Action slide = create("slide", "{\"direction\":\"up\",\"distance\":\"50\"}");
        // Three swipes are tried: 30 px up (short of 50), 100 px down (the wrong direction), then
        // 80 px up, and only the last one fires.
        slide.start(touch(MotionEvent.ACTION_DOWN, 100, 200));
        slide.start(touch(MotionEvent.ACTION_UP, 100, 170));
        slide.start(touch(MotionEvent.ACTION_DOWN, 100, 200));
        slide.start(touch(MotionEvent.ACTION_UP, 100, 300));
        assertEquals(0, fired.size());

        slide.start(touch(MotionEvent.ACTION_DOWN, 100, 200));
        slide.start(touch(MotionEvent.ACTION_UP, 100, 120));
        assertEquals(List.of("go:open:true"), fired);
    }

    @Test
    public void loopFiresItsCountEveryDuration() throws Exception {
        create("loop", "{\"loop\":\"3\",\"duration\":\"100\"}").start();
        // Two firings within 250 ms fit one firing per 100 ms period. Two more seconds add only
        // one more, so the loop stops at its count of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(2, fired.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(3, fired.size());
    }

    @Test
    public void customFiresWhenItsEventIsDispatched() throws Exception {
        create("custom", "{}").start();
        // An event named "other" matches no action. Only "go", the callback id, fires.
        component.getDispatcherRegistry().getDispatcher("other").dispatch("other");
        component.getDispatcherRegistry().getDispatcher("go").dispatch("go");
        assertEquals(List.of("go:open:true"), fired);
    }

    @Test
    public void unknownTypeOrNoCallbackGivesNoAction() throws Exception {
        // "shake" is not a known type, and JSON without a callback also gives null.
        assertNull(create("shake", "{}"));
        assertNull(Action.ActionFactory.create(context, component, new JSONObject("{\"extra\":{}}"), null));
    }

    @Test
    public void componentRoutesTouchesAndTreeEventsToTheRootEventHandler() throws Exception {
        // Two triggers sit on one leaf: a tap with callback "go" and a custom trigger with
        // callback "refresh".
        String trigger = "[{\"callback\":{\"id\":\"go\",\"type\":\"tap\"},\"extra\":{\"id\":\"open\"}},"
                + "{\"callback\":{\"id\":\"refresh\",\"type\":\"custom\"},\"extra\":{\"id\":\"reload\"}}]";
        JSONObject leaf = new JSONObject().put("type", "view")
                .put("attributes", new JSONObject().put("interaction", trigger));
        ViewContainer root = (ViewContainer) new ComponentInflater(context).inflate(new Template.Node(
                new JSONObject().put("type", "container").put("children", new org.json.JSONArray().put(leaf))));
        BaseComponent<?> child = (BaseComponent<?>) root.getChildren().get(0);
        root.setEventHandler(new EventHandler() {
            @Override
            public void dispatch(BaseComponent widget, String eventName, Trigger.Callback callback) {
                // Records the event name, the callback's id and whether the widget is the leaf.
                // The expected strings show that the extra's id arrives as the callback id.
                fired.add(eventName + ":" + callback.getId() + ":" + (widget == child));
            }

            @Override
            public void dispatchEvent(UGenEvent uGenEvent, EventCallback callback, EventExtra extra) {
            }
        });
        child.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        child.getView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));

        // The tree is attached to an activity window and the looper is drained before the custom
        // event is dispatched through the root's registry.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(root.getView());
        shadowOf(Looper.getMainLooper()).idle();
        root.getDispatcherRegistry().getDispatcher("refresh").dispatch("refresh");
        assertEquals(List.of("go:open:true", "refresh:reload:true"), fired);
    }
}
