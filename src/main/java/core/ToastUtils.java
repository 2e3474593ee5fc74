package core;

/**
 * Per-call business token handed to the recorders, the prefs helpers and the fetcher (not a toast
 * helper, despite the name). getDefault is the token used when no call owns the work.
 */
public final class ToastUtils {
    private static final ToastUtils DEFAULT = new ToastUtils();

    public static ToastUtils getDefault() {
        return DEFAULT;
    }
}
