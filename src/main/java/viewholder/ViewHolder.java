/*
 * Caches the child views of one root by id, so each id's findViewById normally runs once.
 */
package viewholder;

import android.util.SparseArray;
import android.view.View;

/** A dialog's views looked up once by id. */
public class ViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View view) {
        convertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A miss that finds nothing caches null, so the lookup repeats next time; the cast to T is
        // unchecked, and a wrong type fails at the caller.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
