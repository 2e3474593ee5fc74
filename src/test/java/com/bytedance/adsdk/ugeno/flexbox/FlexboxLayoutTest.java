/*
 * Inflates a flex container from a template and checks how FlexboxLayout wraps three 120 px
 * children into lines within a 300 px width. Line sizes and child positions are read after measure
 * and layout.
 */
package com.bytedance.adsdk.ugeno.flexbox;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.bytedance.adsdk.ugeno.template.ComponentInflater;
import com.bytedance.adsdk.ugeno.template.Template;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlexboxLayoutTest {

    @Test
    public void childrenWrapIntoTwoLines() throws Exception {
        String item = "{type:'view',attributes:{width:'120px',height:'%s'}}";
        Template template = Template.parse("{type:'flex',attributes:{width:'300px'},children:["
                + "{type:'view',attributes:{width:'120px',height:'40px',marginRight:'10px'}},"
                + String.format(item, "60px") + "," + String.format(item, "30px") + "]}");
        FlexboxLayout layout = (FlexboxLayout) new ComponentInflater(ApplicationProvider.getApplicationContext())
                .inflate(template.getRoot()).getView();

        // An exact width of 300 and an unspecified height let the lines decide the measured
        // height.
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        List<FlexLine> lines = layout.getFlexLines();
        // The first line holds 120 + 10 right margin + 120 = 250, which fits in 300. Adding the
        // third child would reach 370, so it starts line two.
        assertEquals(2, lines.size());
        assertEquals(250, lines.get(0).getMainSize());
        assertEquals(60, lines.get(0).getCrossSize());
        assertEquals(120, lines.get(1).getMainSize());
        assertEquals(30, lines.get(1).getCrossSize());
        // The height 60 + 30 = 90 is the sum of each line's tallest child.
        assertEquals(90, layout.getMeasuredHeight());
        // The second child starts after the first child's width of 120 plus its margin of 10, at
        // 130.
        assertEquals(130, layout.getChildAt(1).getLeft());
        assertEquals(60, layout.getChildAt(2).getTop());
        assertEquals(0, layout.getChildAt(2).getLeft());
        assertEquals(250, lines.get(0).maxRight);
    }
}
