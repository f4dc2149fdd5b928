package b.p;

import kotlin.ranges.RangesKt;

public final class IntDelegate {
    /**
     * Passes both arguments unchanged to RangesKt.coerceAtLeast and returns its result.
     */
    public static int apply(int value, int minimumValue) {
        return RangesKt.coerceAtLeast(value, minimumValue);
    }
}
