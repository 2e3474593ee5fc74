/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): a text
 * sticker: one or more lines in a colour ("#RRGGBB"), a size in sp and the font file textFamily (empty: default).
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.io.File;

/**
 * Splits the text at every newline, keeping trailing empty lines. Width comes from the widest line
 * and height from ascent-to-descent times the line count, both at least 1 px, and each line is
 * drawn at that fixed step.
 */
public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final String textColor;
    private final String textFamily;
    private final int textSize;

    public TextSticker(Context context, String text, String textColor, int textSize, String textFamily) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textFamily = textFamily;
        paint.setColor(Color.parseColor(textColor));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        if (textFamily != null && !textFamily.isEmpty() && new File(textFamily).isFile()) {
            paint.setTypeface(Typeface.createFromFile(textFamily));
        }
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTextFamily() {
        return textFamily;
    }

    private String[] lines() {
        return text.split("\n", -1);
    }

    @Override
    public int getWidth() {
        float w = 1;
        for (String line : lines()) w = Math.max(w, paint.measureText(line));
        return (int) Math.ceil(w);
    }

    @Override
    public int getHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, (int) Math.ceil((fm.descent - fm.ascent) * lines().length));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        String[] lines = lines();
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight - fm.ascent, paint);
        }
    }
}
