package b.r;

public final class Strings extends o {
    /**
     * Forwards every argument unchanged to m.a and returns its result.
     */
    public static String apply(String str, char ch, String str2, int i, Object obj) {
        return m.a(str, ch, str2, i, obj);
    }

    /**
     * Forwards every argument unchanged to l.a and returns its result.
     */
    public static boolean apply(String str, String str2, boolean z, int i, Object obj) {
        return l.a(str, str2, z, i, obj);
    }
}
