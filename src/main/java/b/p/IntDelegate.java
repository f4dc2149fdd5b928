package b.p;

public final class IntDelegate extends c {
    /**
     * Passes both arguments unchanged to c.a and returns its result.
     */
    public static int apply(int i, int i2) {
        return c.a(i, i2);
    }
}
