package graphics;

import android.graphics.Paint;

/**
 * Paint used by the lottie layers.
 */
public class LottiePaint extends Paint {

    public LottiePaint() {
        super();
    }

    public LottiePaint(int flags) {
        super(flags);
    }
}
