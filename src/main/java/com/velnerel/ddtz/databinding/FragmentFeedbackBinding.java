/*
 * Inflates the feedback page, sets the header title to fixed text and exposes both inputs and the
 * submit button. setPage routes submit to the page fragment, which reads the inputs itself. There
 * is no view model in this binding.
 */
package com.velnerel.ddtz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.velnerel.ddtz.R;
import com.velnerel.ddtz.module.set.feedback.FeedbackFragment;
import com.welsalia.base.widget.HeaderLayout;

/** Binding of layout fragment_feedback: the inputs, and submit calling the page. */
public class FragmentFeedbackBinding extends ViewDataBinding {
    public final HeaderLayout headerLayout;
    public final EditText etContent;
    public final EditText etContact;
    public final Button btnSubmit;

    private FeedbackFragment mPage;

    private FragmentFeedbackBinding(View root) {
        super(root);
        headerLayout = root.findViewById(R.id.header_layout);
        etContent = root.findViewById(R.id.et_content);
        etContact = root.findViewById(R.id.et_contact);
        btnSubmit = root.findViewById(R.id.btn_submit);
        // Set once during construction, before any page is known.
        headerLayout.setTitle("意见反馈");
    }

    /**
     * addView runs before the constructor. A null parent with attachToParent true throws a
     * NullPointerException there.
     */
    public static FragmentFeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentFeedbackBinding(root);
    }

    public FeedbackFragment getPage() {
        return mPage;
    }

    /**
     * page::onSubmitClick is bound immediately, so a null page throws; a second call replaces the
     * listener.
     */
    public void setPage(FeedbackFragment page) {
        mPage = page;
        btnSubmit.setOnClickListener(page::onSubmitClick);
    }

    @Override
    public boolean setVariable(int id, Object value) {
        return false;
    }
}
