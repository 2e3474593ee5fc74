package keys;

/**
 * In-memory copy of the 3DES ("trides") key.
 */
public final class KeyHolder {
    public static volatile String tridesKey;
}
