/*
 * Tests the expression language: compile() turns text into an Expression, and evaluateDefault()
 * runs it against one JSONObject, which evaluate() also accepts under default_key in a map. The
 * cases fix operator precedence, string joining, null handling, unary minus, numeric equality
 * across types, registered functions and parse errors.
 */
package expression.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bytedance.adsdk.expression.error.ExpressionParseException;

import functions.FunctionRegistry;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExpressionTest {

    private static Object eval(String text, String json) throws Exception {
        // Each case compiles afresh and evaluates against the given JSON as the default data.
        return Expression.compile(text).evaluateDefault(new JSONObject(json));
    }

    @Test
    public void evaluatesCompiledExpressionAgainstJson() throws Exception {
        Expression e = Expression.compile("items[1].price * order.qty + 1 > 10 ? 'big' : 'small'");
        String items = "{\"items\":[{\"price\":1},{\"price\":4}],\"order\":{\"qty\":";
        // items[1] is the second item, price 4; with qty 3 that gives 4 * 3 + 1 = 13 > 10, so big;
        // with qty 2 it is 9, so small.
        assertEquals("big", e.evaluateDefault(new JSONObject(items + "3}}")));
        assertEquals("small", e.evaluate(Collections.singletonMap("default_key", new JSONObject(items + "2}}"))));
    }

    @Test
    public void precedenceAndGrouping() throws Exception {
        assertEquals(7, eval("1 + 2 * 3", "{}"));
        assertEquals(9, eval("(1 + 2) * 3", "{}"));
        // Subtraction groups left to right: (10 - 2) - 3 = 5, not 10 - (2 - 3) = 11.
        assertEquals(5, eval("10 - 2 - 3", "{}"));
        assertEquals(1, eval("7 % 3", "{}"));
        assertEquals(true, eval("1 + 1 == 2 && 3 >= 3 && 2 != 3", "{}"));
        assertEquals(false, eval("TRUE && false", "{}"));
        // The conditional nests to the right: false takes the else branch, where x = 0 makes x < 1
        // true, giving 2.
        assertEquals(2, eval("false ? 1 : x < 1 ? 2 : 3", "{\"x\":0}"));
        // Division with a decimal operand gives a Float, 2.5f, not a Double.
        assertEquals(2.5f, eval("5 / 2.0", "{}"));
    }

    @Test
    public void plusJoinsTextWhenEitherSideIsString() throws Exception {
        assertEquals("a1", eval("'a' + 1", "{}"));
        // Addition runs left to right, so 1 + 2 becomes 3 before it is joined to the string.
        assertEquals("3x", eval("1 + 2 + s", "{\"s\":\"x\"}"));
    }

    @Test
    public void nullPropagates() throws Exception {
        // A missing field is null and arithmetic on it yields null, while == Null matches it and
        // && treats it as false.
        assertNull(eval("missing + 1", "{}"));
        assertNull(eval("a.b > 2 ? 'x' : 'y'", "{}"));
        assertEquals(true, eval("missing == Null", "{\"missing\":null}"));
        assertEquals(false, eval("missing && true", "{}"));
    }

    @Test
    public void negativeNumberVersusMinus() throws Exception {
        assertEquals(-3, eval("-5 + 2", "{}"));
        assertEquals(5, eval("2 - -3", "{}"));
        // Without a space after the minus, 5 -3 still subtracts, giving 2.
        assertEquals(2, eval("5 -3", "{}"));
        assertEquals(true, eval("a > -1", "{\"a\":0}"));
        assertEquals(-2, eval("a < 0 ? -1 : -2", "{\"a\":0}"));
    }

    @Test
    public void numbersEqualAcrossTypes() throws Exception {
        assertEquals(true, eval("1 == 1.0", "{}"));
        assertEquals(true, eval("0.1 == d", "{\"d\":0.1}"));
        // 3000000000 does not fit in an int, so both sides must compare as long values.
        assertEquals(true, eval("big == 3000000000", "{\"big\":3000000000}"));
        assertEquals(false, eval("'1' == 1", "{}"));
        // Since 2 == 2.0 holds, != across int and decimal is false; a string and a number never
        // compare equal.
        assertEquals(false, eval("2 != 2.0", "{}"));
    }

    @Test
    public void functionCallsWithTwoArgumentsAndNested() throws Exception {
        FunctionRegistry.register("sum", (data, args) ->
                ((Number) args[0]).intValue() + ((Number) args[1]).intValue() + data.optInt("bonus"));
        assertEquals(3, eval("sum(1, 2)", "{}"));
        // sum(1, 4) = 5, sum(5, 3) = 8, and times 2 gives 16.
        assertEquals(16, eval("sum(sum(1, x), 3) * 2", "{\"x\":4}"));
        assertEquals(6, eval("(sum(1, sum(2, 3)))", "{}"));
        assertEquals(13, eval("sum(1, 2)", "{\"bonus\":10}"));
    }

    @Test
    public void malformedTextThrowsWithSource() {
        // Each text is broken in another way: an unclosed quote, an unknown character, unbalanced
        // parentheses, an unfinished call or operator, a number with two points; each must throw
        // ExpressionParseException whose message contains the text.
        for (String text : new String[]{"'abc", "a # b", "(1 + 2", "1 + 2)", "sum(1", "1 +", "1.2.3"}) {
            try {
                Expression.compile(text);
                fail(text);
            } catch (ExpressionParseException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(text));
            }
        }
    }
}
