/*
 * Inflates templates through ComponentInflater and checks the component tree it builds. It covers
 * view types, child order, sizes, margins, padding, background colour and lookup by id and tag,
 * plus null for unknown or absent nodes.
 */
package com.bytedance.adsdk.ugeno.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.adsdk.ugeno.core.BaseComponent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentInflaterTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Parses the template string and inflates its root node with a fresh inflater.
     */
    private BaseComponent inflate(String json) throws Exception {
        return new ComponentInflater(context).inflate(Template.parse(json).getRoot());
    }

    @Test
    public void inflatesTreeWithSizesMarginsAndIds() throws Exception {
        BaseComponent root = inflate("{type:'container',attributes:{id:'root',width:'match_parent',"
                + "height:'wrap_content',padding:'4px'},children:["
                + "{type:'view',attributes:{id:'a',width:'100px',height:'50px',margin:'2px',marginLeft:'8px',"
                + "backgroundColor:'#ff0000'}},"
                + "{type:'view',attributes:{tag:'b',width:'match_parent',height:'match_parent'}},"
                + "{type:'no_such_widget'}]}");

        FrameLayout frame = (FrameLayout) root.getView();
        // Three children are declared, but the unknown type is dropped, which leaves two.
        assertEquals(2, frame.getChildCount());
        assertEquals(4, frame.getPaddingLeft());
        // findById also matches the root's own id.
        assertSame(root, root.findById("root"));

        View a = root.findById("a").getView();
        assertSame(frame.getChildAt(0), a);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) a.getLayoutParams();
        // Sizes given in px reach the layout params unchanged.
        assertEquals(100, lp.width);
        assertEquals(50, lp.height);
        // marginLeft 8 overrides the left side set by margin 2, while the other sides keep 2.
        assertEquals(8, lp.leftMargin);
        assertEquals(2, lp.topMargin);
        // "#ff0000" is read as opaque red, with alpha 0xff.
        assertEquals(0xffff0000, ((ColorDrawable) a.getBackground()).getColor());

        // match_parent is kept under a match_parent width, but becomes wrap_content under a
        // wrap_content height.
        View b = root.findByTag("b").getView();
        assertSame(frame.getChildAt(1), b);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, b.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, b.getLayoutParams().height);
        // A missing id gives null rather than throwing.
        assertNull(root.findById("missing"));
    }

    @Test
    public void unknownOrMissingNodeGivesNull() throws Exception {
        // An unknown root type yields null even though its child is valid.
        assertNull(inflate("{type:'no_such_widget',children:[{type:'view'}]}"));
        assertNull(new ComponentInflater(context).inflate(null));
    }
}
