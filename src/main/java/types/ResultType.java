package types;

/**
 * Marks what a node reports as its kind: a token type, a separator, an operator, a literal or a
 * call opener.
 */
public interface ResultType {
}
