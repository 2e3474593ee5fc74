/*
 * Mutable description of one layer. ContainerLayer reads it to pick a layer class, and the layer
 * classes read it for their settings. Only the type is fixed at construction. Every other field
 * starts at its Java default, or an empty list for shapes, and is filled through setters that
 * return this so calls can be chained.
 */
package com.bytedance.adsdk.lottie.model.layer;

import java.util.Collections;
import java.util.List;

import content.TextAnimation;
import text.FontAsset;

/**
 * What one layer of a composition is: its type, position, opacity (0..100, null when absent) and
 * the fields of its type (asset ref id, solid colour and size, shapes).
 */
public class LayerModel {

    public enum LayerType { PRE_COMP, SOLID, IMAGE, NULL, SHAPE, TEXT, ROUNDED_VIEW }

    private final LayerType layerType;
    private String refId;
    private int solidColor;
    private float solidWidth;
    private float solidHeight;
    /**
     * Starts as an empty list, so a shape layer built without setShapes gets no shapes rather than
     * null.
     */
    private List<?> shapes = Collections.emptyList();
    /**
     * Null means absent: LayerTransform then creates no opacity animation, and BaseLayer treats
     * the layer as fully opaque (100).
     */
    private Integer opacity;
    /**
     * LayerTransform turns the position into a translation; both coordinates default to 0, which
     * leaves the layer at the parent's origin.
     */
    private float positionX;
    private float positionY;
    private FontAsset fontAsset;
    private TextAnimation textAnimation;

    public LayerModel(LayerType layerType) {
        this.layerType = layerType;
    }

    public LayerType getLayerType() {
        return layerType;
    }

    public String getRefId() {
        return refId;
    }

    public LayerModel setRefId(String refId) {
        this.refId = refId;
        return this;
    }

    public int getSolidColor() {
        return solidColor;
    }

    public float getSolidWidth() {
        return solidWidth;
    }

    public float getSolidHeight() {
        return solidHeight;
    }

    /**
     * Colour and size are only ever set together.
     */
    public LayerModel setSolid(int color, float width, float height) {
        solidColor = color;
        solidWidth = width;
        solidHeight = height;
        return this;
    }

    public List<?> getShapes() {
        return shapes;
    }

    public LayerModel setShapes(List<?> shapes) {
        this.shapes = shapes;
        return this;
    }

    public Integer getOpacity() {
        return opacity;
    }

    public LayerModel setOpacity(Integer opacity) {
        this.opacity = opacity;
        return this;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public LayerModel setPosition(float x, float y) {
        positionX = x;
        positionY = y;
        return this;
    }

    public FontAsset getFontAsset() {
        return fontAsset;
    }

    public TextAnimation getTextAnimation() {
        return textAnimation;
    }

    public LayerModel setText(FontAsset fontAsset, TextAnimation textAnimation) {
        this.fontAsset = fontAsset;
        this.textAnimation = textAnimation;
        return this;
    }
}
