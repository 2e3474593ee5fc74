package text;

/**
 * Font of a lottie layer. Layers only hand it on to their children.
 */
public class FontAsset {
}
