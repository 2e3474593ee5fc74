package com.bytedance.adsdk.ugeno.animation;

/**
 * Properties a keyframe animation can animate: the JSON name in the keyframes (getName()), the
 * value type that picks the keyframe builder (getValueType(): "float", "int" or "point") and the
 * property the ObjectAnimator sets on the view (getPropertyName(); a point property gets "X" and "Y"
 * appended).
 */
public enum AnimationProperty {
    TRANSLATE("translate", "point", "translation"),
    TRANSLATE_X("translateX", "float", "translationX"),
    TRANSLATE_Y("translateY", "float", "translationY"),
    SCALE("scale", "point", "scale"),
    SCALE_X("scaleX", "float", "scaleX"),
    SCALE_Y("scaleY", "float", "scaleY"),
    ROTATE_X("rotateX", "float", "rotationX"),
    ROTATE_Y("rotateY", "float", "rotationY"),
    ROTATE_Z("rotateZ", "float", "rotation"),
    ALPHA("alpha", "float", "alpha"),
    BORDER_RADIUS("borderRadius", "float", "borderRadius"),
    BACKGROUND_COLOR("backgroundColor", "int", "backgroundColor"),
    /** Any other name: its type matches no builder, so its keyframes are dropped. */
    UNKNOWN("", "unknown", "");

    private final String name;
    private final String type;
    private final String property;

    AnimationProperty(String name, String type, String property) {
        this.name = name;
        this.type = type;
        this.property = property;
    }

    /** The property for a JSON name; UNKNOWN, never null, for a name not listed. */
    public static AnimationProperty fromName(String name) {
        for (AnimationProperty value : values()) {
            if (value != UNKNOWN && value.name.equals(name)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    public String getName() {
        return name;
    }

    public String getValueType() {
        return type;
    }

    public String getPropertyName() {
        return property;
    }
}
