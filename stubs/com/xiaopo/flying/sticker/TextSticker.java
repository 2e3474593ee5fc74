/*
 * Part of the stand-in for the customised sticker-view library com.xiaopo.flying.sticker (not served): a text
 * sticker (one or more lines in a colour, size in px and typeface, the typeface's file in textFamily).
 */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class TextSticker extends Sticker {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final String textColor;
    private final String textFamily;
    private final int textSize;

    /** textSize in px; textColor as "#RRGGBB"; textFamily a font file's path or empty for the default. */
    public TextSticker(String text, String textColor, int textSize, String textFamily, Typeface typeface) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textFamily = textFamily;
        paint.setColor(android.graphics.Color.parseColor(textColor));
        paint.setTextSize(textSize);
        if (typeface != null) paint.setTypeface(typeface);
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
