package b.r;

import kotlin.text.StringsKt;

public final class Strings {
    /**
     * Forwards to StringsKt.substringAfterLast; i & 2 asks for the default of str2, which is
     * str itself.
     */
    public static String apply(String str, char ch, String str2, int i, Object obj) {
        return StringsKt.substringAfterLast(str, ch, (i & 2) != 0 ? str : str2);
    }

    /**
     * Forwards to StringsKt.endsWith; i & 2 asks for the default of z, which is false.
     */
    public static boolean apply(String str, String str2, boolean z, int i, Object obj) {
        return StringsKt.endsWith(str, str2, (i & 2) == 0 && z);
    }
}
