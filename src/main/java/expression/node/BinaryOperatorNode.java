/*
 * Shared base for two-operand nodes. The operator comes from the subclass constructor, and the
 * left and right children are attached afterwards through setLeft and setRight. Both children must
 * be set before describe or evaluate is called.
 */
package expression.node;

import ast.ExpressionNode;

import com.bytedance.adsdk.expression.core.symbol.TokenType;
import com.bytedance.adsdk.expression.core.symbol.Operator;

import types.ResultType;

public abstract class BinaryOperatorNode implements ExpressionNode {
    protected ExpressionNode left;
    protected ExpressionNode right;
    protected Operator operator;

    protected BinaryOperatorNode(Operator operator) {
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
        // The left text, the operator symbol and the right text are joined with no spaces.
        return left.describe() + operator.getSymbol()
                + right.describe();
    }

    @Override
    public ResultType resultType() {
        // Every binary node reports OPERATOR_RESULT, whatever operator it holds.
        return TokenType.OPERATOR_RESULT;
    }

    @Override
    public String toString() {
        return describe();
    }
}
