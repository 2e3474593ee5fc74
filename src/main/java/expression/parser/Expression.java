/*
 * Compiles expression text once into a node tree and evaluates it against JSON data. A static
 * chain of token parsers is built once and shared. The parse method runs that chain repeatedly
 * from the current position until the text is consumed, collecting nodes on a stack. The stacked
 * nodes then go to ExpressionBuilder.build, which produces the root node. Evaluation passes a map
 * whose "default_key" entry holds the JSON object that variables and functions read.
 */
package expression.parser;

import ast.ExpressionNode;

import builder.ExpressionBuilder;

import com.bytedance.adsdk.expression.core.parser.CommaParser;
import com.bytedance.adsdk.expression.core.parser.FunctionNameParser;
import com.bytedance.adsdk.expression.core.parser.IdentifierParser;
import com.bytedance.adsdk.expression.core.parser.LeftParenParser;
import com.bytedance.adsdk.expression.core.parser.NegativeNumberParser;
import com.bytedance.adsdk.expression.core.parser.OperatorParser;
import com.bytedance.adsdk.expression.core.parser.QuotedStringParser;
import com.bytedance.adsdk.expression.core.parser.RightParenParser;
import com.bytedance.adsdk.expression.core.parser.TokenParser;
import com.bytedance.adsdk.expression.core.parser.WhitespaceSkipParser;
import com.bytedance.adsdk.expression.error.ExpressionParseException;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import parsing.ParseStep;

public class Expression {

    /**
     * Shared by every compiled Expression and built once in the static block below.
     */
    private static final ParseStep ROOT_RULE;

    static {
        //表达式规则，symbol符号规则，已经优先级
        final TokenParser[] parsers = {
                new WhitespaceSkipParser(),
                new QuotedStringParser(),
                new LeftParenParser(),
                new RightParenParser(),
                new CommaParser(),
                new NegativeNumberParser(),
                new FunctionNameParser(),
                new IdentifierParser(),
                new OperatorParser(),
        };
        // The terminal step consumes nothing, so the position comes back unchanged when it is
        // reached.
        ParseStep step = new ParseStep(){
            @Override
            public int parse(String expression, int pos,
                             Deque<ExpressionNode> stack) {
                return pos;
            }
        };
        // Building backward from the last parser makes each step wrap the one after it. The chain
        // therefore starts at the whitespace parser and tries the parsers in array order, each
        // receiving the rest of the chain as its nextStep.
        for (int i = parsers.length - 1; i >= 0; i--) {
            final TokenParser parser = parsers[i];
            final ParseStep nextStep = step;
            step = new ParseStep(){
                @Override
                public int parse(String expression, int pos,
                                 Deque<ExpressionNode> stack) {
                    return parser.parse(expression, pos, stack, nextStep);
                }
            };
        }
        ROOT_RULE = step;
    }

    private final ParseStep rule;
    private String expression;
    /**
     * Holds the parsed nodes only while the constructor runs.
     */
    private Deque<ExpressionNode> nodeStack = new LinkedList<ExpressionNode>();
    private ExpressionNode rootNode;

    private Expression(String expression, ParseStep rule) {
        this.rule = rule;
        this.expression = expression;
        // Any failure while parsing, including unrecognized characters, is rethrown as an
        // ExpressionParseException with the source text.
        try {
            parse();
        } catch (Exception t) {
            throw new ExpressionParseException(expression, t);
        }
    }

    /**
     * Parsing happens here, so bad text fails at compile time rather than at evaluate.
     */
    public static Expression compile(String expression) {
        return new Expression(expression, ROOT_RULE);
    }

    private void parse() {
        int pos = 0;
        final int len = expression.length();
        while (pos < len) {
            final int newpos = rule.parse(expression, pos, nodeStack);
            // An unchanged position means the chain consumed nothing at pos. Without this check
            // the loop would never end.
            if (newpos == pos) {
                throw new IllegalArgumentException(
                        "Unrecognized expression, unrecognized characters encountered during parsing:"
                                + expression.substring(0, pos));
            }
            pos = newpos;
        }

        List<ExpressionNode> tokens =  new ArrayList<>();
        while(true){
            // Each node is drained from the head and inserted at index 0, which reverses the
            // deque. A deque whose head holds the latest node therefore yields a list from first
            // to last.
            ExpressionNode node = nodeStack.pollFirst();
            if(node == null){
                break;
            }
            tokens.add(0, node);
        }

        // Here pos equals the text length, and it is passed to the builder along with the text.
        this.rootNode = ExpressionBuilder.build(tokens, expression, pos);
        // After this point only rootNode is used; evaluate never touches the stack.
        this.nodeStack = null;
    }

    /**
     * 执行表达式
     * @param base 数据是  json
     */
    public <T> T evaluate(Map<String, JSONObject> base) {
        // The cast is unchecked, so a wrong T only shows up as a ClassCastException where the
        // caller assigns the result.
        return (T) rootNode.evaluate(base);
    }

    /**
     * 执行表达式，数据类型是 json
     */
    public <T> T evaluateDefault(JSONObject base) {
        // Wraps a plain JSON object under "default_key", the entry that VariableNode and
        // FunctionCallNode read. For example, the text a evaluated against {"a":1} yields 1.
        Map<String, JSONObject> map = new HashMap<>();
        map.put("default_key",base);
        return evaluate(map);
    }
}
