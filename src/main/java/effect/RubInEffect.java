/*
 * Reveals the host view from one edge by erasing the part that is not yet shown and softening the
 * reveal line with a white gradient. The view is given a hardware layer so that the CLEAR-mode
 * drawing can make pixels transparent inside that layer. readParams picks the direction, and
 * onSizeChanged builds a gradient that spans one full width or height for that direction. draw
 * reads the host's rubIn progress on each frame to place the cut line and shift the gradient onto
 * it. createAnimators runs "rubIn" and alpha together from 0 to 1.
 */
package effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RubInEffect extends BaseEffect {

    private Paint paint = new Paint();
    private View targetView;
    private Matrix matrix;
    private LinearGradient gradient;
    private Paint maskPaint;
    private float width;
    private float height;
    private PorterDuffXfermode xfermode;
    private String direction;

    public RubInEffect(BaseComponent host, JSONObject json) {
        super(host, json);
        targetView = host.getView();
        paint.setAntiAlias(true);
        // A hardware layer gives the view its own buffer, so the CLEAR xfermode used in draw turns
        // pixels transparent within that buffer.
        targetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        maskPaint = new Paint();
        matrix = new Matrix();
    }

    @Override
    public void readParams() {
        // Defaults to "left". Any other unknown value matches no case, either here or in draw, so
        // nothing is drawn.
        direction = json.optString("direction", "left");
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        // Each gradient runs from transparent to white across one full width or height and ends at
        // the origin; draw then moves it to the cut line. For "left", it spans x from width down
        // to 0.
        switch (direction) {
            case "left":
                gradient = new LinearGradient(width, 0, 0, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
                break;
            case "right":
                gradient = new LinearGradient(-width, 0, 0, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
                break;
            case "top":
                gradient = new LinearGradient(0, height, 0, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
                break;
            case "bottom":
                gradient = new LinearGradient(0, -height, 0, 0, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP);
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try{
            if (host.getRubIn() > 0) {
                // Offsets scale the size by host.getRubIn(). With width 300 and a value of 0.5, offsetX
                // is 150.
                int offsetX = (int) (width * host.getRubIn());
                int offsetY = (int) (height * host.getRubIn());
                // With CLEAR set, the rectangles drawn with paint erase pixels instead of painting
                // them.
                paint.setXfermode(xfermode);
                // Clear the not yet revealed area, then fade in the edge with the gradient mask
                switch (direction) {
                    case "right":
                        // For "right", the band from offsetX to the right edge is cleared, so the
                        // view shows from the left edge up to offsetX.
                        canvas.drawRect(offsetX, 0, width, height, paint);
                        // Shifting by offsetX puts the gradient's white end on the cut line and
                        // its transparent end one width before it, so the mask drawn over the
                        // revealed part is whitest at the edge.
                        matrix.setTranslate(offsetX, 0);
                        gradient.setLocalMatrix(matrix);
                        maskPaint.setShader(gradient);
                        // Mask alpha is lowered only in the last tenth of progress. At 0.95 it is
                        // (int)(255 - 242.25) = 12, which fades the mask out as the reveal
                        // completes.
                        if (host.getRubIn() <= 1f && host.getRubIn() > 0.9f) {
                            maskPaint.setAlpha((int) (255 - 255 * host.getRubIn()));
                        }
                        canvas.drawRect(0, 0, offsetX, height, maskPaint);
                        break;
                    case "left":
                        // For "left", the strip from 0 to width - offsetX is cleared, so the view
                        // is revealed from the right edge leftward. With width 300 at 0.5, x from
                        // 0 to 150 stays cleared.
                        canvas.drawRect(0, 0, width - offsetX, height, paint);
                        matrix.setTranslate(width - offsetX, 0);
                        gradient.setLocalMatrix(matrix);
                        maskPaint.setShader(gradient);
                        if (host.getRubIn() <= 1f && host.getRubIn() > 0.9f) {
                            maskPaint.setAlpha((int) (255 - 255 * host.getRubIn()));
                        }
                        canvas.drawRect(width, height, width - offsetX, 0, maskPaint);
                        break;
                    case "bottom":
                        // "bottom" clears from offsetY downward, leaving the top part visible,
                        // while "top" clears from the top down to height - offsetY.
                        canvas.drawRect(0, offsetY, width, height, paint);
                        matrix.setTranslate(0, offsetY);
                        gradient.setLocalMatrix(matrix);
                        maskPaint.setShader(gradient);
                        if (host.getRubIn() <= 1f && host.getRubIn() > 0.9f) {
                            maskPaint.setAlpha((int) (255 - 255 * host.getRubIn()));
                        }
                        canvas.drawRect(0, 0, width, offsetY, maskPaint);
                        break;
                    case "top":
                        canvas.drawRect(0, 0, width, height - offsetY, paint);
                        matrix.setTranslate(0, height - offsetY);
                        gradient.setLocalMatrix(matrix);
                        maskPaint.setShader(gradient);
                        if (host.getRubIn() <= 1f && host.getRubIn() > 0.9f) {
                            maskPaint.setAlpha((int) (255 - 255 * host.getRubIn()));
                        }
                        canvas.drawRect(width, height, 0, height - offsetY, maskPaint);
                        break;
                }
            }
        }catch (Throwable th){
            // Any failure is swallowed and that frame is skipped. One example is a null gradient
            // when draw runs before onSizeChanged.
            th.getMessage();
        }
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        List<PropertyValuesHolder> list = new ArrayList<>();
        // The animated property name is fixed as "rubIn" rather than taken from getType(). The
        // alpha holder fades the whole view in over the same run.
        list.add(PropertyValuesHolder.ofFloat("rubIn", 0f, 1f));
        list.add(PropertyValuesHolder.ofFloat(AnimationProperty.ALPHA.getPropertyName(), 0f, 1f));
        return list;
    }
}
