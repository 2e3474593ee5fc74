/*
 * Checks that DefaultThreadHolder's handler runs posted tasks on one named background thread. Two
 * tasks record their thread and count down a latch; after waiting up to 5 s for both, the test
 * requires the name default_npth_thread and the same Thread object for both tasks.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultThreadHolderTest {

    @Test
    public void postedTasksRunOnTheOneDefaultThread() throws InterruptedException {
        AtomicReference<Thread> first = new AtomicReference<>();
        AtomicReference<Thread> second = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(2);
        DefaultThreadHolder.getHandler().post(() -> { first.set(Thread.currentThread()); done.countDown(); });
        DefaultThreadHolder.getHandler().post(() -> { second.set(Thread.currentThread()); done.countDown(); });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("default_npth_thread", first.get().getName());
        assertSame(first.get(), second.get());
    }
}
