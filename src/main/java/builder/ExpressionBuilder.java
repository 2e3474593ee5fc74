/*
 * Builds an expression tree by precedence climbing. buildLevel reads an operand, then keeps
 * folding in operators whose priority reaches its minimum, recursing for the right-hand sides. One
 * int cursor, held in a one-element array, is shared by every recursive call, so each level
 * resumes where the deeper one stopped. Binary nodes come from create, the ternary is built
 * inline, and each malformed input ends in an IllegalArgumentException from error.
 */
package builder;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.ElementKind;
import com.bytedance.adsdk.expression.core.symbol.Separator;
import com.bytedance.adsdk.expression.core.symbol.Operator;

import java.util.List;

import expression.node.AddNode;
import expression.node.AndNode;
import expression.node.BinaryOperatorNode;
import expression.node.DivisionNode;
import expression.node.EqualNode;
import expression.node.GreaterEqualNode;
import expression.node.GreaterThanNode;
import expression.node.LessEqualNode;
import expression.node.LessThanNode;
import expression.node.ModuloNode;
import expression.node.MultiplyNode;
import expression.node.NotEqualNode;
import expression.node.SubtractNode;
import expression.node.TernaryNode;
import types.ResultType;

/**
 * Turns a flat token list in source order (operands and OperatorNodes) into one tree by operator
 * precedence. Binary operators join left to right; the ternary joins right to left.
 */
public final class ExpressionBuilder {

    private ExpressionBuilder() {
    }

    /**
     * Returns the root node, or null for an empty list. The list is not kept. pos is only used
     * in error messages.
     */
    public static ExpressionNode build(List<ExpressionNode> tokens, String expression, int pos) {
        if (tokens.isEmpty()) {
            return null;
        }
        int[] at = {0};
        ExpressionNode root = buildLevel(tokens, at, 0, expression, pos);
        // Leftover tokens mean the top level stopped early, as on a ':' with no matching '?', e.g.
        // a : b.
        if (at[0] < tokens.size()) {
            throw error("unexpected " + tokens.get(at[0]).describe(), expression, pos);
        }
        return root;
    }

    /** True only for Boolean.TRUE; null and any other value are false. */
    public static boolean isTrue(Object value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * Example a + b * c: at level 0, '+' (priority 5) is taken and its right side is built at
     * level 6. There '*' (6) is taken and c is read, giving a + (b * c). For a - b - c, the right
     * side of the first '-' stops at the second '-' because 5 < 6, giving (a - b) - c.
     */
    private static ExpressionNode buildLevel(List<ExpressionNode> tokens, int[] at, int minPriority,
                                             String expression, int pos) {
        ExpressionNode left = operand(tokens, at, expression, pos);
        while (at[0] < tokens.size()) {
            ResultType type = tokens.get(at[0]).resultType();
            // Two values in a row, e.g. a b, end up here.
            if (!Operator.isOperator(type)) {
                throw error("missing operator before " + tokens.get(at[0]).describe(), expression, pos);
            }
            Operator operator = (Operator) type;
            // ':' always ends a level so that the enclosing '?' can consume it. A lower priority
            // hands the operator back to a looser caller.
            if (operator == Operator.COLON || operator.getPriority() < minPriority) {
                break;
            }
            at[0]++;
            if (operator == Operator.QUESTION) {
                TernaryNode ternary = new TernaryNode();
                ternary.setCondition(left);
                // The true branch is built at priority 1, so it can hold a nested ternary but
                // stops at ':'.
                ternary.setTrueBranch(buildLevel(tokens, at, operator.getPriority(), expression, pos));
                if (at[0] >= tokens.size() || tokens.get(at[0]).resultType() != Operator.COLON) {
                    throw error("'?' without ':'", expression, pos);
                }
                at[0]++;
                // The false branch is also built at priority 1, so a further '?' nests there: a ?
                // b : c ? d : e becomes a ? b : (c ? d : e).
                ternary.setFalseBranch(buildLevel(tokens, at, operator.getPriority(), expression, pos));
                left = ternary;
            } else {
                BinaryOperatorNode node = create(operator);
                node.setLeft(left);
                // Building the right side at priority + 1 keeps operators of equal priority out of
                // it, which makes them join left to right.
                node.setRight(buildLevel(tokens, at, operator.getPriority() + 1, expression, pos));
                left = node;
            }
        }
        return left;
    }

    /** Takes the next token, which must be a value: no operator, separator or unclosed call. */
    private static ExpressionNode operand(List<ExpressionNode> tokens, int[] at, String expression, int pos) {
        if (at[0] >= tokens.size()) {
            throw error("missing operand", expression, pos);
        }
        ExpressionNode node = tokens.get(at[0]);
        ResultType type = node.resultType();
        if (Operator.isOperator(type) || Separator.isSeparator(type) || type == ElementKind.METHOD) {
            throw error("missing operand", expression, pos);
        }
        at[0]++;
        return node;
    }

    /**
     * QUESTION and COLON never reach this method, so default serves DOUBLE_AMP.
     */
    private static BinaryOperatorNode create(Operator operator) {
        switch (operator) {
            case MULTI:
                return new MultiplyNode();
            case DIVISION:
                return new DivisionNode();
            case MOD:
                return new ModuloNode();
            case PLUS:
                return new AddNode();
            case MINUS:
                return new SubtractNode();
            case GT:
                return new GreaterThanNode();
            case GT_EQ:
                return new GreaterEqualNode();
            case LT:
                return new LessThanNode();
            case LT_EQ:
                return new LessEqualNode();
            case EQ:
                return new EqualNode();
            case NOT_EQ:
                return new NotEqualNode();
            default:
                return new AndNode();
        }
    }

    /**
     * Returned rather than thrown, so call sites can write throw error(...).
     */
    private static IllegalArgumentException error(String message, String expression, int pos) {
        return new IllegalArgumentException(message + " at " + pos + " in " + expression);
    }
}
