/*
 * Draws a filled circle that grows from the center of the host view while fading out.
 * onSizeChanged records the center point, and draw reads the host's ripple progress on each frame
 * to set the circle's radius and alpha. createAnimators supplies a float property named after the
 * effect's type that runs from 0 to 1.
 */
package effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import util.ColorParser;

import org.json.JSONObject;

public class RippleEffect extends BaseEffect {

    private static final int DEFAULT_COLOR = Color.parseColor("#7ed321");
    private Paint paint = new Paint();
    private int color;
    private int centerX;
    private int centerY;

    public RippleEffect(BaseComponent host, JSONObject json) {
        super(host, json);
        paint.setAntiAlias(true);
    }

    @Override
    public void readParams() {
        String bgColor = json.optString("backgroundColor");
        color = ColorParser.parseColor(bgColor, DEFAULT_COLOR);
    }

    @Override
    public void onSizeChanged(int w, int h) {
        centerX = w / 2;
        centerY = h / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            // Nothing is drawn while host.getRipple() is 0 or below.
            if (host.getRipple() > 0) {
                paint.setColor(color);
                // Alpha falls as progress rises, so at 0.25 it is (1 - 0.25) * 255 = 191, and it
                // reaches 0 at 1.
                paint.setAlpha((int) ((1 - host.getRipple()) * 255));
                ((ViewGroup) (host.getView().getParent())).setClipChildren(true);
                // The radius is twice the shorter half-side times progress, so a 200x100 view at
                // 0.5 gets 50 * 2 * 0.5 = 50.
                canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * host.getRipple(), paint);
            }
        }catch (Throwable th){
            th.getMessage();
        }
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        List<PropertyValuesHolder> propertyValuesHolderList = new ArrayList<>();
        propertyValuesHolderList.add(PropertyValuesHolder.ofFloat(getType(), 0f, 1f));
        return propertyValuesHolderList;
    }
}
