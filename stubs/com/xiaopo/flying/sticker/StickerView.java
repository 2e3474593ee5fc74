/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): a view
 * holding stickers. A tap picks the top sticker under the finger (the handing sticker), a drag moves it; the
 * handing sticker shows a frame with three handles: delete (top left), flip (top right) and scale/rotate (bottom
 * right, dragged). stickerJsonStr gives every sticker in its saved form (BPStickerModel) as JSON.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.xiaopo.flying.sticker.data.BPStickerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps stickers in a list that is drawn bottom first, one selected sticker (handingSticker) and a
 * gesture mode that ACTION_DOWN sets and ACTION_MOVE applies. On touch, the delete and flip
 * handles act at once and the bottom-right handle enters ZOOM; otherwise the topmost sticker under
 * the finger is picked for DRAG. Each sticker's placement lives only in its matrix, so
 * getStickerJsonStr refreshes every centre before saving.
 */
public class StickerView extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Sticker handingSticker;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = DisplayUtils.dip2px(context, 10);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtils.dip2px(context, 1));
        framePaint.setColor(Color.GRAY);
        handlePaint.setStrokeWidth(DisplayUtils.dip2px(context, 2));
    }

    /** Adds a sticker on top and makes it the handing one; one without a saved matrix is centred, fitting in half the view. */
    public void addSticker(Sticker sticker) {
        if (!sticker.isPlaced()) {
            float scale = 1f;
            if (getWidth() > 0 && getHeight() > 0) {
                scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
            }
            sticker.getMatrix().setScale(scale, scale);
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                    (getHeight() - sticker.getHeight() * scale) / 2f);
            sticker.setPlaced();
        }
        stickers.add(sticker);
        handingSticker = sticker;
        invalidate();
    }

    public boolean removeSticker(Sticker sticker) {
        boolean removed = stickers.remove(sticker);
        if (handingSticker == sticker) handingSticker = null;
        invalidate();
        return removed;
    }

    public List<Sticker> getStickers() {
        return new ArrayList<>(stickers);
    }

    public Sticker getHandingSticker() {
        return handingSticker;
    }

    /** Selects a sticker, or none (null: no frame is drawn, as for saving the page). */
    public void setHandingSticker(Sticker sticker) {
        handingSticker = sticker;
        invalidate();
    }

    /** Every sticker, bottom first, in its saved form. */
    public String getStickerJsonStr() {
        List<BPStickerModel> models = new ArrayList<>();
        for (Sticker sticker : stickers) {
            BPStickerModel model = new BPStickerModel();
            sticker.updateCentre();
            model.setPx(sticker.getPx());
            model.setPy(sticker.getPy());
            model.setPhotoPath(sticker.getPhotoPath());
            model.setFlippedHorizontally(sticker.isFlippedHorizontally());
            model.setPoints(sticker.getMatriValue());
            if (sticker instanceof TextSticker) {
                TextSticker text = (TextSticker) sticker;
                model.setType(2);
                model.setTextCont(text.getText());
                model.setTextColor(text.getTextColor());
                model.setTextSize(text.getTextSize());
                model.setTextFamily(text.getTextFamily() == null ? "" : text.getTextFamily());
            } else {
                model.setType(1);
            }
            models.add(model);
        }
        return new Gson().toJson(models);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) sticker.draw(canvas);
        if (handingSticker != null) {
            float[] p = handingSticker.getMappedPoints();
            canvas.drawLine(p[0], p[1], p[2], p[3], framePaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], framePaint);
            canvas.drawLine(p[6], p[7], p[4], p[5], framePaint);
            canvas.drawLine(p[4], p[5], p[0], p[1], framePaint);
            drawHandle(canvas, p[0], p[1], Color.RED);
            drawHandle(canvas, p[2], p[3], Color.BLUE);
            drawHandle(canvas, p[6], p[7], Color.rgb(0, 150, 0));
        }
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, handlePaint);
        handlePaint.setColor(Color.WHITE);
        float r = handleRadius / 2f;
        canvas.drawLine(x - r, y - r, x + r, y + r, handlePaint);
        canvas.drawLine(x - r, y + r, x + r, y - r, handlePaint);
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (handingSticker != null) {
                    float[] p = handingSticker.getMappedPoints();
                    if (onHandle(x, y, p[0], p[1])) {
                        removeSticker(handingSticker);
                        return true;
                    }
                    if (onHandle(x, y, p[2], p[3])) {
                        handingSticker.setFlippedHorizontally(!handingSticker.isFlippedHorizontally());
                        invalidate();
                        return true;
                    }
                    if (onHandle(x, y, p[6], p[7])) mode = ZOOM;
                }
                if (mode == NONE) {
                    handingSticker = null;
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            handingSticker = stickers.get(i);
                            mode = DRAG;
                            break;
                        }
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handingSticker != null && mode == DRAG) {
                    handingSticker.getMatrix().postTranslate(x - lastX, y - lastY);
                } else if (handingSticker != null && mode == ZOOM) {
                    PointF c = handingSticker.getMappedCentre();
                    double before = Math.hypot(lastX - c.x, lastY - c.y);
                    double after = Math.hypot(x - c.x, y - c.y);
                    if (before > 0 && after > 0) {
                        float scale = (float) (after / before);
                        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x) - Math.atan2(lastY - c.y, lastX - c.x));
                        handingSticker.getMatrix().postScale(scale, scale, c.x, c.y);
                        handingSticker.getMatrix().postRotate(angle, c.x, c.y);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (handingSticker != null) handingSticker.updateCentre();
                mode = NONE;
                return true;
            // Only one finger is tracked: secondary-pointer events land here and do nothing,
            // whereas the library's StickerView also scales and rotates with a two-finger pinch.
            default:
                return true;
        }
    }
}
