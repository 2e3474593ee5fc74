package functions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Functions callable from expressions as name(args), looked up by name when a call is evaluated.
 */
public final class FunctionRegistry {

    /** A function gets the "default_key" data object and its evaluated arguments. */
    public interface Function {
        Object call(JSONObject data, Object[] args);
    }

    private static final Map<String, Function> FUNCTIONS = new ConcurrentHashMap<>();

    private FunctionRegistry() {
    }

    public static void register(String name, Function function) {
        FUNCTIONS.put(name, function);
    }

    public static Function lookup(String name) {
        Function function = FUNCTIONS.get(name);
        if (function == null) {
            throw new IllegalArgumentException("Unknown function: " + name);
        }
        return function;
    }
}
