/*
 * Stand-in for androidx.databinding.DataBindingUtil (not served): inflates a layout into its binding class, found
 * by the compiler's naming rule (layout item_album_grid -> <package>.databinding.ItemAlbumGridBinding, which has a
 * static inflate(LayoutInflater, ViewGroup, boolean)).
 */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private DataBindingUtil() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        String name = inflater.getContext().getResources().getResourceEntryName(layoutId);
        StringBuilder cls = new StringBuilder(inflater.getContext().getPackageName()).append(".databinding.");
        for (String part : name.split("_")) {
            if (!part.isEmpty()) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) inflate(Class.forName(cls.append("Binding").toString()), inflater, parent, attachToParent);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no binding class for layout " + name, e);
        }
    }

    /** Inflates the binding class cls through its static inflate method. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(Class<?> cls, LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        try {
            return (T) cls.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, attachToParent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + cls.getName(), e);
        }
    }
}
