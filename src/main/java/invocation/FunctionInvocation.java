package invocation;

/**
 * The record of one function call: its name and its evaluated arguments.
 */
public class FunctionInvocation {
    private String name;
    private Object[] arguments;

    public void setName(String name) {
        this.name = name;
    }

    public void setArguments(Object[] arguments) {
        this.arguments = arguments;
    }
}
