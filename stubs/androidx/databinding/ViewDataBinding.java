/*
 * Stand-in for androidx.databinding's runtime (ViewDataBinding), which no served artifact holds. The app's binding
 * classes (com.velnerel.ddtz.databinding.*) extend it as the data-binding compiler's output would: each holds the
 * inflated root and its views and applies its variables at once; LiveData a binding shows is observed through the
 * lifecycle owner once one is set.
 */
package androidx.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;
    private final List<Runnable> pending = new ArrayList<>();

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
        for (Runnable r : pending) r.run();
        pending.clear();
    }

    /** Sets the layout variable numbered id (a BR id); false when the layout has no such variable. */
    public abstract boolean setVariable(int id, Object value);

    /** Variables are applied when set, so nothing waits. */
    public void executePendingBindings() {
    }

    /** Shows a LiveData in a view as a layout expression does: from the lifecycle owner on. */
    protected <T> void observe(LiveData<T> data, Observer<T> observer) {
        if (data == null) return;
        if (lifecycleOwner != null) data.observe(lifecycleOwner, observer);
        else pending.add(() -> data.observe(lifecycleOwner, observer));
    }
}
