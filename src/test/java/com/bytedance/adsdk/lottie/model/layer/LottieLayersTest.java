/*
 * Renders small compositions through one LottieDrawable into a 300 by 120 ARGB bitmap and checks
 * pixels. It covers solid, image and text layers with opacity, a rounded view layer that draws a
 * host view, text segments with their own margins, and the bounds of a null layer. The draw helper
 * installs the shared TextDelegate and a new composition on every call, so the text set on texts
 * before drawing is what text layers show. The assertions convert layout units into pixels at the
 * xhdpi density of 2.
 */
package com.bytedance.adsdk.lottie.model.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.bytedance.adsdk.lottie.LottieAsset;
import com.bytedance.adsdk.lottie.LottieComposition;
import com.bytedance.adsdk.lottie.LottieDrawable;
import com.bytedance.adsdk.lottie.TextDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class LottieLayersTest {

    /**
     * JUnit builds a new test instance for each test, so drawable and texts start fresh in every
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final LottieDrawable drawable = new LottieDrawable(context);
    private final TextDelegate texts = new TextDelegate();

    /**
     * The composition bounds and the output bitmap are both 300 by 120, so drawable coordinates
     * map one to one onto bitmap pixels.
     */
    private Bitmap draw(List<LayerModel> layers, LottieAsset... assets) {
        drawable.setTextDelegate(texts);
        drawable.setComposition(new LottieComposition(new Rect(0, 0, 300, 120), layers, Arrays.asList(assets)));
        Bitmap out = Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(out));
        return out;
    }

    /**
     * Builds a black segment of size 12. start and count pick the characters it covers, background
     * may be null for none, and bottomMargin is the value the margin test compares.
     */
    private static LottieAsset.TextSegment segment(String background, float bottomMargin, int start, int count) {
        LottieAsset.TextSegment segment = new LottieAsset.TextSegment();
        segment.textColor = "#000000";
        segment.backgroundColor = background;
        segment.textSize = 12;
        segment.bottomMargin = bottomMargin;
        segment.start = start;
        segment.count = count;
        return segment;
    }

    /** Lowest row holding a pixel of exactly this colour, -1 if none. */
    private static int lowestRow(Bitmap bitmap, int color) {
        // Scans upward from the bottom row and returns at the first exact match, so anti-aliased
        // edge pixels that blend the colour never count.
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) return y;
            }
        }
        return -1;
    }

    @Test
    public void compositionDrawsSolidImageAndTextLayers() {
        Bitmap green = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        texts.setText("title", "Hello");
        Bitmap out = draw(Arrays.asList(
                        new LayerModel(LayerModel.LayerType.SOLID).setSolid(Color.RED, 20, 20).setOpacity(50),
                        new LayerModel(LayerModel.LayerType.IMAGE).setRefId("img").setPosition(30, 0),
                        new LayerModel(LayerModel.LayerType.TEXT).setRefId("txt").setPosition(0, 40).setOpacity(50)),
                new LottieAsset("img", 10, 10).setBitmap(green),
                new LottieAsset("txt", 100, 30).setText("title", Arrays.asList(segment(null, 0, 0, 0))));

        int solid = out.getPixel(10, 10);
        // Opacity 50 on an opaque red solid gives alpha of about 255 × 0.5 = 127.5, which is 127
        // within a tolerance of 2.
        assertEquals(127, Color.alpha(solid), 2);
        assertEquals(255, Color.red(solid), 2);
        // 10 x 10 bitmap at density 2 covers 30..50.
        assertEquals(Color.GREEN, out.getPixel(48, 18));
        assertEquals(0, out.getPixel(52, 18));
        // Opaque glyph pixels show the layer's opacity once: alpha about 127.
        int maxAlpha = 0;
        // Searches rows 40 to 99 and columns 0 to 199 for the most opaque pixel. The tolerance of
        // 8 allows for glyph anti-aliasing.
        for (int y = 40; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                maxAlpha = Math.max(maxAlpha, Color.alpha(out.getPixel(x, y)));
            }
        }
        assertEquals(127, maxAlpha, 8);
    }

    @Test
    public void nullLayerHasEmptyBounds() {
        RectF bounds = new RectF(1, 2, 30, 40);
        new NullLayer(drawable, new LayerModel(LayerModel.LayerType.NULL).setPosition(10, 10))
                .getBounds(bounds, new Matrix(), true);
        assertTrue(bounds.isEmpty());
    }

    @Test
    public void roundedViewLayerDrawsHostViewClipped() {
        View host = new View(context);
        host.setBackgroundColor(Color.BLUE);
        drawable.setHostView(host);
        Bitmap out = draw(Arrays.asList(new LayerModel(LayerModel.LayerType.ROUNDED_VIEW).setRefId("view")),
                new LottieAsset("view", 100, 50));
        // The corner pixel is transparent while the centre (100, 50) is blue. A height of 50 at
        // density 2 gives 100 px, so row 102 lies just below the drawn view.
        assertEquals(0, out.getPixel(1, 1));
        assertEquals(Color.BLUE, out.getPixel(100, 50));
        assertEquals(0, out.getPixel(100, 102));
    }

    @Test
    public void textSegmentsKeepTheirOwnBottomMargins() {
        texts.setText("title", "HELLO");
        Bitmap out = draw(Arrays.asList(new LayerModel(LayerModel.LayerType.TEXT).setRefId("txt")),
                new LottieAsset("txt", 100, 50).setText("title", Arrays.asList(
                        segment("#FF0000", 5, 0, 2), segment("#0000FF", 15, 2, 3))));
        // Red is the background of the first two letters and blue the background of the last
        // three, so each lowest row marks the bottom of that segment's background.
        int redBottom = lowestRow(out, Color.RED);
        int blueBottom = lowestRow(out, Color.BLUE);
        // Both colours must be found, because a -1 from lowestRow would make the difference below
        // meaningless.
        assertTrue(redBottom > 0 && blueBottom > 0);
        // Margins 5 and 15 at density 2 differ by 20 px.
        assertEquals(20, redBottom - blueBottom);
    }
}
