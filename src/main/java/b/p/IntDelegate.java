package b.p;

import kotlin.ranges.RangesKt;

public final class IntDelegate {
    /**
     * Passes both arguments unchanged to RangesKt.coerceAtLeast and returns its result.
     */
    public static int apply(int i, int i2) {
        return RangesKt.coerceAtLeast(i, i2);
    }
}
