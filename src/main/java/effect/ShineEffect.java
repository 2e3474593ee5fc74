/*
 * Sweeps a slanted light band across the host view, clipped to the view's rounded outline.
 * readParams converts the band width from dp to pixels and parses the color setting, either as a
 * linear-gradient spec or as a single color from which a three-stop gradient is built.
 * onSizeChanged rebuilds the rounded clip path. draw places the band from the host's shine
 * progress and paints it with a gradient created for that frame.
 */
package effect;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import util.ColorParser;
import util.DensityUtils;

import org.json.JSONObject;

public class ShineEffect extends BaseEffect {

    private Paint shinePaint = new Paint();
    private int shineWidth;
    private int startColor;
    private int midColor;
    /**
     * The slant is 30 degrees. Its tan, about 0.577, gives the sideways shift per pixel of height,
     * and its cos and sin set the direction of the gradient.
     */
    private static final float SLANT_RADIANS = (float) Math.toRadians(30);
    private static final float SLANT_TAN = (float) Math.tan(SLANT_RADIANS);
    private static final float SLANT_COS = (float) Math.cos(SLANT_RADIANS);
    private static final float SLANT_SIN = (float) Math.sin(SLANT_RADIANS);

    private ColorParser.GradientSpec gradientSpec;
    private boolean useGradientSpec = true;

    private float slantStep;

    private int width;
    private int height;

    private Path shinePath;
    private Path clipPath;
    private float cornerRadius;

    public ShineEffect(BaseComponent host, JSONObject json) {
        super(host, json);
        shinePaint.setAntiAlias(true);
        clipPath = new Path();
        // The corner radius is read once here, and every clip path built in onSizeChanged uses
        // this value.
        cornerRadius = host.getCornerRadius();
        shinePath = new Path();
    }

    @Override
    public void readParams() {
        // The band is 30 dp wide when "shineWidth" is absent.
        shineWidth = (int) DensityUtils.dpToPx(host.getView().getContext(), json.optInt("shineWidth", 30));
        String bgColor = json.optString("backgroundColor", "linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))");
        // optString returns its fallback only when the key is missing, so this check covers a key
        // that is present but holds an empty string.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "linear-gradient(90deg, rgba(255, 255, 255, 0), rgba(255, 255, 255, 0.25) 30%, rgba(255, 255, 255, 0.3) 50%, rgba(255, 255, 255, 0.25) 70%, rgba(255, 255, 255, 0))";
        }

        if (bgColor.startsWith("linear")) {
            gradientSpec = ColorParser.parseGradient(bgColor);
        } else {
            // For a plain color, the band's middle stop is that color and both ends are the same
            // color passed through withAlpha with 32.
            midColor = ColorParser.parseMidColor(bgColor);
            startColor = ColorParser.withAlpha(midColor, 32);
            useGradientSpec = false;
        }

        // slantStep is the band width scaled by cos 30°, so 30 px gives about 26 px.
        slantStep = SLANT_COS * shineWidth;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        try{
            RectF rect = new RectF(0, 0, w, h);
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }catch(Throwable e){}
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void draw(Canvas canvas) {
        try{
            if (host.getShine() > 0) {
                // Slanted band that sweeps from left to right as the progress grows
                float startX = (width + width * SLANT_TAN) * host.getShine();
                shinePath.reset();
                shinePath.moveTo(startX, 0);
                // The bottom edge starts height * tan30 to the left of the top edge, which creates
                // the slant; at height 100 that shift is about 57.7 px.
                float bottomStartX = startX - height * SLANT_TAN;
                shinePath.lineTo(bottomStartX, height);
                shinePath.lineTo(bottomStartX + shineWidth, height);
                shinePath.lineTo(startX + shineWidth, 0);
                shinePath.close();

                // The gradient vector has length slantStep and points 30° below horizontal, so
                // slantStep 26 gives an end offset of about (22.5, 13).
                float gradientEndX = slantStep * SLANT_COS;
                float gradientEndY = slantStep * SLANT_SIN;
                LinearGradient shineGradient;
                if (useGradientSpec && gradientSpec != null) {
                    shineGradient = new LinearGradient(
                            startX,
                            0,
                            startX + gradientEndX,
                            gradientEndY,
                            gradientSpec.colors,
                            null,
                            Shader.TileMode.CLAMP
                    );
                } else {
                    shineGradient = new LinearGradient(
                            startX,
                            0,
                            startX + gradientEndX,
                            gradientEndY,
                            new int[]{startColor, midColor, startColor},
                            null,
                            Shader.TileMode.CLAMP
                    );
                }
                shinePaint.setShader(shineGradient);
                if (clipPath != null) {
                    // clipPath stays empty until onSizeChanged runs, and clipping to an empty path
                    // leaves nothing drawable.
                    canvas.clipPath(clipPath, Region.Op.INTERSECT);
                }

                canvas.drawPath(shinePath, shinePaint);
            }
        }catch(Throwable e){}
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        List<PropertyValuesHolder> propertyValuesHolderList = new ArrayList<>();
        propertyValuesHolderList.add(PropertyValuesHolder.ofFloat(getType(), 0F, 1F));
        return propertyValuesHolderList;
    }
}
