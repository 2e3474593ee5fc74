/*
 * Renders the layer's text as Android views instead of a bitmap. A horizontal container holds one
 * bottom-aligned row with one TextView per text segment of the asset. The constructor builds the
 * views once. Each draw restyles them with fresh text, reapplies opacity, lays the container out
 * at the asset's size in pixels and draws it under the parent matrix. Text comes from setText, or
 * else from the drawable's text delegate by the asset's text key. With no asset or no segments,
 * the container stays null and drawing falls back to ImageLayer.
 */
package com.bytedance.adsdk.lottie.model.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.adsdk.lottie.LottieAsset;
import com.bytedance.adsdk.lottie.LottieDrawable;
import com.bytedance.adsdk.lottie.TextDelegate;

import java.util.ArrayList;
import java.util.List;

import utils.ScreenUtils;

public class TextLayer extends ImageLayer {

    /**
     * A shared template for segments that have a bottom margin. Each view gets its own copy, so a
     * later change to the margin here does not affect views already added.
     */
    private final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout container;
    /**
     * When non-empty, this text wins over the delegate's text.
     */
    private String text;
    /**
     * Result buffer reused by getTextList and cleared at the start of each split.
     */
    private final List<String> textList = new ArrayList<>();
    /**
     * Holds the row's TextViews in order while updateViews detaches them and adds them back.
     */
    private final List<TextView> textViews = new ArrayList<>();

    public TextLayer(LottieDrawable lottieDrawable, LayerModel layerModel, Context context) {
        super(lottieDrawable, layerModel);
        if (this.asset != null) {
            List<LottieAsset.TextSegment> textLines = this.asset.getTextSegments();
            if (textLines == null || textLines.size() <= 0) {
                return;
            }
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.HORIZONTAL);

            // The first segment alone sets the alignment for the whole container.
            setAlignment(textLines.get(0).alignment);

            LinearLayout textContainer = new LinearLayout(context);
            textContainer.setOrientation(LinearLayout.HORIZONTAL);
            textContainer.setGravity(Gravity.BOTTOM);
            container.addView(textContainer);

            List<String> texts = getTextList();

            for (int i = 0; i < textLines.size(); i++) {
                LottieAsset.TextSegment textLine = textLines.get(i);
                TextView textView = new TextView(context);

                // A null split list, or a segment beyond its end, gets empty text.
                String segmentText = texts != null && i < texts.size() ? texts.get(i) : "";
                styleTextView(textView, textLine, segmentText);

                if (textLine.bottomMargin != 0) {
                    float density = ScreenUtils.getDensity();
                    // The margin is scaled by density; for example, 4 at density 2 gives 8 pixels.
                    layoutParams.bottomMargin = (int) (textLine.bottomMargin * density);
                    textContainer.addView(textView, new LinearLayout.LayoutParams(layoutParams));
                } else {
                    textContainer.addView(textView);
                }
            }

            float density = ScreenUtils.getDensity();
            layoutView(
                    container,
                    (int) (this.asset.getWidth() * density),
                    (int) (this.asset.getHeight() * density));
        }
    }

    /**
     * Refreshes the views for one frame. It restyles each existing TextView in place, applies the
     * given opacity to every view and to the container, and lays the container out again. Children
     * are matched to segments by index, so the row built by the constructor must hold one TextView
     * per segment.
     */
    private void updateViews(float opacity) {
        if (this.asset != null) {
            List<LottieAsset.TextSegment> lines = this.asset.getTextSegments();
            if (lines == null || lines.size() <= 0) {
                return;
            }
            container.setOrientation(LinearLayout.HORIZONTAL);
            setAlignment(lines.get(0).alignment);

            if (container.getChildCount() <= 0) {
                return;
            }

            LinearLayout textContainer = (LinearLayout) container.getChildAt(0);
            textContainer.setOrientation(LinearLayout.HORIZONTAL);
            textContainer.setGravity(Gravity.BOTTOM);

            // The row is detached here and attached again further down, after its children have
            // been re-added.
            container.removeAllViews();

            if (textContainer.getChildCount() != lines.size()) {
                return;
            }
            List<String> texts = getTextList();

            textViews.clear();

            for (int i = 0; i < lines.size(); i++) {
                LottieAsset.TextSegment textLine = lines.get(i);
                TextView textView = (TextView) textContainer.getChildAt(i);
                textViews.add(textView);

                String segmentText = texts != null && i < texts.size() ? texts.get(i) : "";

                styleTextView(textView, textLine, segmentText);
            }

            textContainer.removeAllViews();

            for (int i = 0; i < lines.size(); i++) {
                LottieAsset.TextSegment textLine = lines.get(i);
                TextView textView = textViews.get(i);
                textView.setAlpha(opacity);

                if (textLine.bottomMargin != 0) {
                    float density = ScreenUtils.getDensity();
                    layoutParams.bottomMargin = (int) (textLine.bottomMargin * density);
                    textContainer.addView(textView, new LinearLayout.LayoutParams(layoutParams));
                } else {
                    textContainer.addView(textView);
                }
            }

            container.setAlpha(opacity);
            container.addView(textContainer);

            float density = ScreenUtils.getDensity();
            layoutView(
                    container,
                    (int) (this.asset.getWidth() * density),
                    (int) (this.asset.getHeight() * density));
        }
    }

    /**
     * Null or empty text shows as empty. Colour strings go through Color.parseColor, which throws
     * on a value it cannot parse. setTextSize takes the size in scaled pixels.
     */
    private void styleTextView(TextView textView, LottieAsset.TextSegment textLine, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);

        if (!TextUtils.isEmpty(textLine.textColor)) {
            textView.setTextColor(Color.parseColor(textLine.textColor));
        }

        if (!TextUtils.isEmpty(textLine.backgroundColor)) {
            textView.setBackgroundColor(Color.parseColor(textLine.backgroundColor));
        }

        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(textLine.textSize);
    }

    /**
     * Only "left" and "right" are recognised. Null, empty or any other value centres the content.
     */
    private void setAlignment(String alignment) {
        if (TextUtils.isEmpty(alignment)) {
            container.setGravity(Gravity.CENTER);
            return;
        }
        switch (alignment) {
            case "left":
                container.setGravity(Gravity.LEFT);
                break;
            case "right":
                container.setGravity(Gravity.RIGHT);
                break;
            default:
                container.setGravity(Gravity.CENTER);
        }
    }

    private static void layoutView(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(measuredWidth, measuredHeight);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Splits the text into one string per segment, using each segment's start and count. Returns
     * null when there is no asset, drawable, delegate or segment list. It also returns null when
     * there is neither a key nor set text, or when the chosen text is empty. The returned list is
     * the shared textList, so the next call overwrites it.
     */
    private List<String> getTextList() {
        if (this.asset != null && this.lottieDrawable != null) {
            TextDelegate textDelegate = this.lottieDrawable.getTextDelegate();
            if (textDelegate == null) {
                return null;
            }

            String textKey = this.asset.getTextKey();

            if (TextUtils.isEmpty(textKey) && TextUtils.isEmpty(text)) {
                return null;
            }

            List<LottieAsset.TextSegment> textLines = this.asset.getTextSegments();

            if (textLines == null) {
                return null;
            }

            String textValue;

            if (!TextUtils.isEmpty(text)) {
                textValue = text;
            } else {
                textValue = textDelegate.getText(textKey);
            }

            if (TextUtils.isEmpty(textValue)) {
                return null;
            }

            int sum = textValue.length();

            textList.clear();

            for (int i = 0; i < textLines.size(); i++) {
                LottieAsset.TextSegment textLine = textLines.get(i);

                int start = textLine.start;
                int count = textLine.count;

                // A negative start or count counts back from the text's length and clamps at 0.
                // Example with "HelloWorld" (length 10): start -5 and count 5 give "World". Start
                // 8 and count 5 run past the end and give an empty string.
                if (start < 0) {
                    start = Math.max(start + sum, 0);
                }
                if (count < 0) {
                    count = Math.max(count + sum, 0);
                }

                if (start + count > sum) {
                    textList.add("");
                    continue;
                }
                // A single segment with start 0 and count 0 takes the whole text.
                if (textLines.size() == 1 && start == 0 && count == 0) {
                    count = sum;
                }
                textList.add(textValue.substring(start, start + count));
            }
            return textList;
        }
        return null;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Without views, the layer draws as an ordinary image layer.
        if (container == null) {
            super.drawLayer(canvas, parentMatrix, parentAlpha);
            return;
        }
        canvas.save();
        canvas.concat(parentMatrix);
        applyParentAlpha(parentAlpha);
        float alpha = getLayerAlpha();
        // The text is split again on every draw, so a new setText value or a change to the
        // delegate's text shows on the next frame.
        updateViews(alpha);
        container.draw(canvas);
        canvas.restore();
    }

    public void setText(String text) {
        this.text = text;
    }
}
