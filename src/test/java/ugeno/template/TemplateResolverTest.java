/*
 * Checks that TemplateResolver.resolve fills ${...} placeholders from a JSONObject: it follows
 * dotted paths, prints numbers as text, gives empty text for a missing key and leaves text without
 * placeholders unchanged.
 */
package ugeno.template;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateResolverTest {

    @Test
    public void placeholdersResolveAgainstData() throws Exception {
        JSONObject data = new JSONObject("{title:'Hi',n:3,user:{name:'Kim'}}");
        assertEquals("Hi", TemplateResolver.resolve("${title}", data));
        assertEquals("w-3px by Kim", TemplateResolver.resolve("w-${n}px by ${user.name}", data));
        assertEquals("", TemplateResolver.resolve("${missing}", data));
        assertEquals("plain", TemplateResolver.resolve("plain", data));
    }
}
