/*
 * Handles a ')' by popping nodes back to the nearest function-call or '(' marker. For a call, it
 * splits the popped nodes on commas, builds each group with ExpressionBuilder and sets the results
 * as the call's arguments. For plain parentheses, it builds the whole group into one node. Either
 * way, that single node replaces the group on the stack.
 */
package com.bytedance.adsdk.expression.core.parser;

import com.bytedance.adsdk.expression.core.symbol.ElementKind;
import com.bytedance.adsdk.expression.core.symbol.Separator;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import expression.node.FunctionCallNode;
import ast.ExpressionNode;
import parsing.ParseStep;
import builder.ExpressionBuilder;

/**
 * 解析右括号，同时处理可能的函数调用
 */
public class RightParenParser extends TokenParser {
    @Override
    public int parse(String expression, int i, Deque<ExpressionNode> output, ParseStep next) {
        if (')' != charAt(i, expression)) {
            return next.parse(expression, i, output);
        } else {
            LinkedList<ExpressionNode> arguments = new LinkedList<>();

            ExpressionNode expressionNode;
            // pollFirst takes from the head, newest first, and addFirst restores source order. The
            // marker itself is removed and not added to arguments.
            while ((expressionNode = output.pollFirst()) != null && expressionNode.resultType() != ElementKind.METHOD && expressionNode.resultType() != Separator.LEFT_PAREN) {
                arguments.addFirst(expressionNode);
            }

            // Emptying the stack without meeting a marker means the ')' has no opener; the error
            // carries the text before it.
            if (expressionNode == null) {
                throw new IllegalArgumentException(expression.substring(0, i));
            }

            int startIndex = i;
            if (expressionNode.resultType() == ElementKind.METHOD) {
                FunctionCallNode functionCallNode = (FunctionCallNode) expressionNode;

                List<ExpressionNode> methodArguments = new LinkedList<>();
                LinkedList<ExpressionNode> singleArgument = new LinkedList<>();

                for (ExpressionNode argument : arguments) {
                    if (argument.resultType() == Separator.COMMA) {
                        methodArguments.add(ExpressionBuilder.build(singleArgument, expression, startIndex));
                        singleArgument.clear();
                    } else {
                        singleArgument.addLast(argument);
                    }
                }

                // The last group has no trailing comma, so it is added here. f() gets zero
                // arguments, while f(a,b) gets two.
                if (!singleArgument.isEmpty()) {
                    methodArguments.add(ExpressionBuilder.build(singleArgument, expression, startIndex));
                }

                ExpressionNode[] argumentArray = new ExpressionNode[methodArguments.size()];
                argumentArray = methodArguments.toArray(argumentArray);

                functionCallNode.setArguments(argumentArray);

                i++;
                output.push(functionCallNode);
            } else {
                i++;
                output.push(ExpressionBuilder.build(arguments, expression, startIndex));
            }
        }
        return i;
    }
}
