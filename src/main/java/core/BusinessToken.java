package core;

/**
 * Per-call business token handed to the recorders, the prefs helpers and the fetcher. getDefault is
 * the token used when no call owns the work.
 */
public final class BusinessToken {
    private static final BusinessToken DEFAULT = new BusinessToken();

    public static BusinessToken getDefault() {
        return DEFAULT;
    }
}
