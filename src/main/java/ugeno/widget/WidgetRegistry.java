/*
 * Keeps a process-wide static map from name to factory. register fills the map, and getWidget
 * looks a factory up by name, returning null for unknown names.
 */
package ugeno.widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件注册
 */
public class WidgetRegistry {

    private static Map<String, WidgetFactory> widgets =  new HashMap<>();

    public static WidgetFactory getWidget(String name) {
        return widgets.get(name);
    }

    public static void register(List<WidgetFactory> widgetFactories) {
        if (widgetFactories != null && widgetFactories.size() > 0) {
            for (WidgetFactory widgetFactory : widgetFactories) {
                if (widgetFactory == null) {
                    continue;
                }
                // A later factory with the same name replaces the earlier one; a null or empty
                // list and null entries are skipped.
                widgets.put(widgetFactory.getName(), widgetFactory);
            }
        }
    }
}
