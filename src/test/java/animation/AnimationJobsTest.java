/*
 * Robolectric tests of template animations on BaseComponent views: animator lists played together
 * or in sequence, keyframes at percent offsets, drawn effects, and unknown or zero-count input.
 * Most tests build a laid-out 200x100 component, set an animation attribute and call release(),
 * after which the animation is expected to run. They then step the paused main-looper clock in 10
 * ms slices with idle and check view properties midway and at the end. shapes() draws the view
 * onto a canvas that counts shape calls, showing whether an effect paints.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import ugeno.widget.AnimationPlayer;
import ugeno.widget.AnimationSpec;

@RunWith(RobolectricTestRunner.class)
public class AnimationJobsTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Converts dp values from the specs to the pixels the view reports, so 12 dp is 12 * dp px.
     */
    private final float dp = context.getResources().getDisplayMetrics().density;

    @Before
    public void frameClock() {
        ShadowChoreographer.setPaused(true); // animation frames run only as the clock advances
    }

    /** Counts the shapes drawn on it. */
    static class RecordingCanvas extends Canvas {
        /**
         * Counts drawCircle, drawRect and drawPath calls only; other draw calls leave it
         * unchanged.
         */
        int shapes;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            shapes++;
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            shapes++;
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            shapes++;
        }
    }

    /** A component whose 200x100 view is laid out in a parent, with its data bound. */
    private BaseComponent<View> onScreen(String data) throws Exception {
        BaseComponent<View> c = new BaseComponent<>(context, null);
        c.bindData(new JSONObject(data));
        FrameLayout parent = new FrameLayout(context);
        // The view is measured and laid out at exactly 200x100 px, so it has real bounds before
        // any animation starts.
        parent.addView(c.getView(), 200, 100);
        parent.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 100);
        return c;
    }

    /** Advances the clock frame by frame (idleFor runs only the tasks due at its end time). */
    private static void idle(long ms) {
        // Ten-millisecond steps: idle(100) is ten idleFor calls, so each frame callback due along
        // the way runs.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static int shapes(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas.shapes;
    }

    @Test
    public void animationAttributePlaysTwoAnimatorsTogetherToTheirEndValues() throws Exception {
        // dx is bound as 12, so '${dx}' in the translateX values resolves to 12 dp.
        BaseComponent<View> c = onScreen("{dx:12}");
        c.setAttribute("animation", "{animators:[{type:'translateX',duration:200,values:['0','${dx}']},"
                + "{type:'alpha',duration:200,valueFrom:1,valueTo:0.2}]}");
        c.release();
        // Halfway through the 200 ms, both values must lie strictly between their start and end.
        idle(100);
        View v = c.getView();
        assertTrue(v.getTranslationX() > 0 && v.getTranslationX() < 12 * dp);
        assertTrue(v.getAlpha() < 1 && v.getAlpha() > 0.2f);
        // At 300 ms both animators have ended and hold their end values.
        idle(200);
        assertEquals(12 * dp, v.getTranslationX(), 0.01);
        assertEquals(0.2f, v.getAlpha(), 0.001);
    }

    @Test
    public void sequentialColourThenRippleDrawsUntilCancelled() throws Exception {
        BaseComponent<View> c = onScreen("{to:'#ffffff'}");
        c.setAttribute("backgroundColor", "#000000");
        c.release();
        EffectView view = (EffectView) c.getView();
        // Sequential ordering: the ripple starts only after the 100 ms colour animator ends.
        AnimationSpec spec = AnimationSpec.fromJson("{ordering:'sequentially',animators:["
                + "{type:'backgroundColor',duration:100,valueFrom:'#000000',valueTo:'${to}'},"
                + "{type:'ripple',duration:100,valueFrom:0,valueTo:1,rippleColor:'#00ff00'}]}", c);
        AnimationPlayer player = new AnimationPlayer(view, spec);
        view.setAnimationPlayer(player);
        player.play();
        // At 50 ms the colour is between black and white and the ripple has not begun, so nothing
        // is drawn.
        idle(50);
        int mid = c.getBackgroundColor();
        assertTrue(Color.red(mid) > 0 && Color.red(mid) < 255);
        assertEquals(0, c.getRipple(), 0);
        assertEquals(0, shapes(view));
        // At 150 ms the colour has finished and the ripple is partway, drawing one shape.
        idle(100);
        assertEquals(Color.WHITE, c.getBackgroundColor());
        float ripple = c.getRipple();
        assertTrue(ripple > 0 && ripple < 1);
        assertEquals(1, shapes(view));
        // After cancel, the ripple value stays frozen while the clock runs on.
        player.cancel();
        idle(200);
        assertEquals(ripple, c.getRipple(), 0);
    }

    @Test
    public void keyframesReachTheirValuesAtTheirPercentOffsets() throws Exception {
        BaseComponent<View> c = onScreen("{}");
        c.setAttribute("backgroundColor", "#000000");
        // Raw pixels, not dp: this is the start value for the translate key, which has no 0 %
        // entry.
        c.getView().setTranslationX(4);
        c.setAttribute("keyframeAnimation", "{duration:400,keyframes:[{offset:0,scale:'[1,1]'},"
                + "{offset:50,scale:'[2,3]',translate:'[10,20]',backgroundColor:'#ff0000'}]}");
        c.release();
        View v = c.getView();
        // 100 ms of 400 is 25 %, halfway to the 50 % key.
        idle(100);
        // translate and colour have no 0 key: they start from the current values
        assertTrue(v.getTranslationX() > 4 && v.getTranslationX() < 10 * dp);
        assertTrue(Color.red(c.getBackgroundColor()) > 0 && Color.red(c.getBackgroundColor()) < 255);
        assertTrue(v.getScaleX() > 1 && v.getScaleX() < 2);
        idle(200); // past 50 %: the last key is held to the end
        // '[2,3]' sets scaleX 2 and scaleY 3, while translate '[10,20]' is in dp, so x ends at 10
        // * dp.
        assertEquals(2, v.getScaleX(), 0.001);
        assertEquals(3, v.getScaleY(), 0.001);
        assertEquals(10 * dp, v.getTranslationX(), 0.01);
        assertEquals(20 * dp, v.getTranslationY(), 0.01);
        assertEquals(Color.RED, c.getBackgroundColor());
    }

    @Test
    public void eachEffectRunsFromZeroToOneAndDraws() throws Exception {
        // Each effect type gets its own fresh component, so a value left by one type cannot affect
        // the next.
        for (String type : new String[]{"ripple", "shine", "stretch", "rub_in"}) {
            BaseComponent<View> c = onScreen("{}");
            c.setAttribute("keyframeAnimation", "{duration:100,effect:{type:'" + type + "'}}");
            c.release();
            // Nothing is drawn before the clock moves.
            assertEquals(type, 0, shapes(c.getView()));
            idle(50);
            float value = effectValue(c, type);
            assertTrue(type + " " + value, value > 0 && value < 1);
            assertTrue(type, shapes(c.getView()) > 0);
            // At 150 ms, past the 100 ms duration, the effect value must be exactly 1.
            idle(100);
            assertEquals(type, 1, effectValue(c, type), 0);
        }
    }

    private static float effectValue(BaseComponent<View> c, String type) {
        switch (type) {
            case "ripple": return c.getRipple();
            case "shine": return c.getShine();
            case "stretch": return c.getStretch();
            // rub_in falls through to the default branch.
            default: return c.getRubIn();
        }
    }

    @Test
    public void unknownEffectOrPropertyGivesNothingAndNoCrash() throws Exception {
        BaseComponent<View> c = onScreen("{}");
        // Built directly rather than through setAttribute, so the animator can be checked and
        // started by hand; 'sparkle' and 'wobble' are unknown names.
        KeyFrameAnimator animator = new KeyFrameAnimator(context, c, AnimationUtils.parseAnimationModel(
                new JSONObject("{duration:100,effect:{type:'sparkle'},keyframes:[{offset:50,wobble:'3',alpha:'0.5'}]}")));
        assertTrue(animator.createAnimator() != null);
        ((EffectView) c.getView()).setKeyFrameAnimator(animator);
        animator.start();
        idle(150);
        // The known alpha key still applies, reaching 0.5 at the 50 % offset and holding it, while
        // the unknown effect draws nothing.
        assertEquals(0.5f, c.getView().getAlpha(), 0.001);
        assertEquals(0, shapes(c.getView()));
    }

    @Test
    public void playCountZeroDoesNotPlay() throws Exception {
        BaseComponent<View> c = onScreen("{}");
        // With playCount 0 nothing runs, so alpha stays at its initial 1 even after 150 ms.
        c.setAttribute("keyframeAnimation", "{duration:100,playCount:0,keyframes:[{offset:100,alpha:'0.5'}]}");
        c.release();
        idle(150);
        assertEquals(1, c.getView().getAlpha(), 0);
    }
}
