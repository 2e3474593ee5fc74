/*
 * Supplies a list of factories in the form WidgetRegistry.register accepts.
 */
package ugeno.widget;

import java.util.List;

/**
 * 组件描述提供者
 */
public interface WidgetProvider {
    List<WidgetFactory>  getWidgets();
}
