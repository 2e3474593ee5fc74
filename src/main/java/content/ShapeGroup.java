package content;

import java.util.List;

/**
 * A named group of shape items of a lottie shape layer.
 */
public class ShapeGroup {

    private final String name;
    private final List<?> items;
    private final boolean hidden;

    public ShapeGroup(String name, List<?> items, boolean hidden) {
        this.name = name;
        this.items = items;
        this.hidden = hidden;
    }
}
