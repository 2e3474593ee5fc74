package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.d.d.symbol.iw;
import com.bytedance.adsdk.d.d.symbol.ox;

import types.ResultType;

/**
 * Two-operand base class. left and right are set through the setters after construction and must
 * both be set before describe or evaluate.
 */
public abstract class BinaryOperatorNode implements ExpressionNode {
    protected ExpressionNode left;
    protected ExpressionNode right;
    protected ox operator;

    protected BinaryOperatorNode(ox operator) {
        this.operator = operator;
    }

    public void setLeft(ExpressionNode left) {
        this.left = left;
    }

    public void setRight(ExpressionNode right) {
        this.right = right;
    }

    @Override
    public String describe() {
        // Operands are joined around the operator text with no spaces or parentheses, so nesting
        // is not shown.
        return left.describe() + operator.dq()
                + right.describe();
    }

    @Override
    public ResultType resultType() {
        return iw.OPERATOR_RESULT;
    }

    @Override
    public String toString() {
        return describe();
    }
}
