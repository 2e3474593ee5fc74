package content;

/**
 * Text animation of a lottie layer. Layers only hand it on to their children.
 */
public class TextAnimation {
}
