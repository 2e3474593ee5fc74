package event;

/**
 * An interaction trigger and the callback (the action) it runs.
 */
public class Trigger {

    public static class Callback {
    }
}
