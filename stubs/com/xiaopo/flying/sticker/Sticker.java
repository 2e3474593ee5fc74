/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): one sticker
 * on a StickerView, placed by its matrix (matriValue, the 9 values), with its centre (px, py), its photo path and a
 * horizontal flip.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean placed;
    private float px;
    private float py;
    private String photoPath;
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in its own frame (0, 0, width, height). */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float[] getMatriValue() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** Places the sticker by a saved matrix; addSticker then keeps this placement. */
    public void setMatriValue(float[] values) {
        matrix.setValues(values);
        placed = true;
        updateCentre();
    }

    boolean isPlaced() {
        return placed;
    }

    void setPlaced() {
        placed = true;
        updateCentre();
    }

    /** The sticker's corners and centre on the view: x0,y0 (top left), x1,y1 (top right), x2,y2, x3,y3, cx,cy. */
    public float[] getMappedPoints() {
        float w = getWidth(), h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h, w / 2f, h / 2f};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCentre() {
        float[] pts = getMappedPoints();
        return new PointF(pts[8], pts[9]);
    }

    /** True when the view point (x, y) falls on the sticker. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }

    void updateCentre() {
        PointF c = getMappedCentre();
        px = c.x;
        py = c.y;
    }

    public float getPx() {
        return px;
    }

    public void setPx(float px) {
        this.px = px;
    }

    public float getPy() {
        return py;
    }

    public void setPy(float py) {
        this.py = py;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }
}
