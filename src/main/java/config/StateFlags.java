/*
 * Keeps one process-wide bit set that addFlags ORs new bits into without locking.
 */
package config;

import java.util.concurrent.atomic.AtomicReference;

public class StateFlags {
    private static final AtomicReference<Long> flags = new AtomicReference<>(0x0L);

    public static void addFlags(long newFlag) {
        // retry the compare-and-set until it succeeds
        for (;;) {
            Long oldFlag = flags.get();
            // Succeeds only if no other thread replaced the value since the read. For example, 0x1
            // with newFlag 0x4 stores 0x5.
            if(flags.compareAndSet(oldFlag, oldFlag | newFlag)) {
                break;
            }
        }
    }
}
