/*
 * Represents a call to a named function. The parser creates it with the name and sets the argument
 * nodes once the argument list is read. Evaluation evaluates the arguments in order and looks the
 * function up in FunctionRegistry by name. The function then receives the JSON object stored under
 * "default_key" together with the evaluated arguments.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.ElementKind;
import com.bytedance.adsdk.expression.core.symbol.TokenType;

import functions.FunctionRegistry;

import invocation.FunctionInvocation;

import java.util.Map;

import org.json.JSONObject;

import types.ResultType;

public class FunctionCallNode implements ExpressionNode {

    private String functionName;
    private ExpressionNode[] arguments;
    /**
     * Replaced on every evaluate call with a fresh invocation holding the current name and
     * argument values.
     */
    private FunctionInvocation invocation;

    public FunctionCallNode(String functionName) {
        this.functionName = functionName;
    }

    public void setArguments(ExpressionNode[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(functionName).append("(");
        if(arguments!=null && arguments.length > 0){
            for (int i = 0; i < arguments.length; i++) {
                // A comma follows every argument, so f with arguments 1 and 2 describes as
                // "f(1,2,)".
                builder.append(arguments[i].describe()).append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> base) {
        invocation = new FunctionInvocation();
        invocation.setName(functionName);
        Object[] args = new Object[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            // A null argument node leaves null in the matching slot of args.
            if(arguments[i] != null){
                args[i] = arguments[i].evaluate(base);
            }
        }
        invocation.setArguments(args);
        // The data object passed to the function is the same "default_key" entry that VariableNode
        // reads.
        return FunctionRegistry.lookup(functionName).call(base.get("default_key"), args);
    }

    @Override
    public ResultType resultType() {
        // Only a call whose ')' is not yet read opens an argument list for RightParenParser.
        return arguments == null ? ElementKind.METHOD : TokenType.METHOD;
    }

}
