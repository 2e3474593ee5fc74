package result;

/**
 * A config server answer: the raw response JSON text.
 */
public final class FetchResult {
    private final String data;

    public FetchResult(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }
}
