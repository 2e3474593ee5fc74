package variant;

/**
 * The SDK build variant; this build is the default one.
 */
public final class SdkVariant {
    private static final String DEFAULT = "default";
    private static final String NAME = DEFAULT;

    public static String getName() {
        return NAME;
    }

    public static boolean isDefault() {
        return DEFAULT.equals(NAME);
    }
}
