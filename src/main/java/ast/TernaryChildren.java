package ast;

/**
 * A node with the three parts of condition ? trueBranch : falseBranch, filled by the builder.
 */
public interface TernaryChildren extends ExpressionNode {
    void setCondition(ExpressionNode condition);

    void setTrueBranch(ExpressionNode trueBranch);

    void setFalseBranch(ExpressionNode falseBranch);
}
