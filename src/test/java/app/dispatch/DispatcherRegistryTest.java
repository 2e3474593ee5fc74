/*
 * Checks that DispatcherRegistry hands out one shared dispatcher per event name and creates it on
 * first request. It also checks that the dispatcher calls listeners in the order they were added,
 * and that a second registration under a taken name is ignored.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class DispatcherRegistryTest {

    @Test
    public void dispatcherIsCreatedOnceAndReachesEveryListener() {
        DispatcherRegistry registry = new DispatcherRegistry();
        EventDispatcher dispatcher = registry.getDispatcher("click");
        assertSame(dispatcher, registry.getDispatcher("click"));

        List<String> heard = new ArrayList<>();
        dispatcher.addListener(event -> heard.add("a:" + event));
        dispatcher.addListener(event -> heard.add("b:" + event));
        // Fetched again by name to show that the same instance delivers to the listeners added
        // earlier.
        registry.getDispatcher("click").dispatch("click");
        assertEquals(List.of("a:click", "b:click"), heard);
    }

    @Test
    public void firstRegistrationIsKept() {
        DispatcherRegistry registry = new DispatcherRegistry();
        EventDispatcher first = new EventDispatcherImpl();
        registry.registerDispatcher("show", first);
        registry.registerDispatcher("show", new EventDispatcherImpl());
        assertSame(first, registry.getDispatcher("show"));
    }
}
