/*
 * Reveals the host view by erasing, on each frame, the part not yet uncovered, working either from
 * one edge or as a circle growing from the center. The view gets a hardware layer so that CLEAR
 * drawing makes pixels transparent. onSizeChanged keeps the first positive size it sees, and draw
 * reads the host's stretch progress. createAnimators runs a property named after the type from the
 * JSON "start" value up to 1.
 */
package effect;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StretchEffect extends BaseEffect {
    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode;
    private String direction;
    private float start;
    private float width;
    private float height;
    private boolean widthSet = true;
    private boolean heightSet = true;
    private Path circlePath;
    private Path firstHalfPath;
    private Path secondHalfPath;

    public StretchEffect(BaseComponent host, JSONObject json) {
        super(host, json);
        paint.setAntiAlias(true);
        host.getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        circlePath = new Path();
        firstHalfPath = new Path();
        secondHalfPath = new Path();
    }

    @Override
    public void readParams() {
        // "start" defaults to 0.0. A value such as 0.3 makes the animation begin with progress
        // already at 0.3.
        start = (float) json.optDouble("start", 0.0);
        direction = json.optString("direction", "center");
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Only the first positive size is kept
        if (w > 0 && widthSet) {
            // Later size changes are ignored, so draw keeps using these dimensions even if the
            // view is resized.
            width = w;
            widthSet = false;
        }
        if (h > 0 && heightSet) {
            height = h;
            heightSet = false;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        if (host.getStretch() > 0) {
            // Offsets scale the kept size by progress, so width 200 at 0.25 gives offsetX 50.
            int offsetX = (int) (width * host.getStretch());
            int offsetY = (int) (height * host.getStretch());
            paint.setXfermode(xfermode);
            switch (direction) {
                case "left":
                    // For "left", the strip from 0 to width - offsetX is cleared, so the visible
                    // area grows leftward from the right edge.
                    canvas.drawRect(0, 0, width - offsetX, height, paint);
                    break;
                case "right":
                    canvas.drawRect(offsetX, 0, width, height, paint);
                    break;
                case "top":
                    canvas.drawRect(0, 0, width, height - offsetY, paint);
                    break;
                case "bottom":
                    canvas.drawRect(0, offsetY, width, height, paint);
                    break;
                case "center": {
                    circlePath.reset();
                    firstHalfPath.reset();
                    secondHalfPath.reset();


                    // The radius is offsetX, which is width times progress. At progress 1, a
                    // 200x100 view gets radius 200, which covers its corners at about 112 from the
                    // center.
                    circlePath.addCircle(width / 2, height / 2, offsetX, Path.Direction.CW);

                    firstHalfPath.addRect(width / 2f, 0, width, height, Path.Direction.CW);
                    // Each half is its rectangle minus the circle, so clearing both halves leaves
                    // only the inside of the circle visible.
                    firstHalfPath.op(circlePath, Path.Op.DIFFERENCE);

                    secondHalfPath.addRect(0, 0, width / 2, height, Path.Direction.CW);
                    secondHalfPath.op(circlePath, Path.Op.DIFFERENCE);

                    canvas.drawPath(firstHalfPath, paint);
                    canvas.drawPath(secondHalfPath, paint);
                    break;
                }
            }
        }
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        List<PropertyValuesHolder> valuesHolderList = new ArrayList<>();
        // The animation starts at "start" rather than 0, so at least that fraction of the reveal
        // is applied from the first frame.
        valuesHolderList.add(PropertyValuesHolder.ofFloat(getType(), start, 1f));
        return valuesHolderList;
    }
}
