package parsing;

import java.util.Deque;

import ast.ExpressionNode;

/**
 * One step of the parser chain. Returns the index after what it consumed, or pos itself when
 * nothing matched.
 */
public interface ParseStep {
    int parse(String expression, int pos, Deque<ExpressionNode> stack);
}
