package b.r;

import kotlin.text.StringsKt;

public final class Strings {
    /**
     * Forwards to StringsKt.substringAfterLast; mask & 2 asks for the default of
     * missingDelimiterValue, which is str itself.
     */
    public static String apply(String str, char delimiter, String missingDelimiterValue, int mask, Object marker) {
        return StringsKt.substringAfterLast(str, delimiter, (mask & 2) != 0 ? str : missingDelimiterValue);
    }

    /**
     * Forwards to StringsKt.endsWith; mask & 2 asks for the default of ignoreCase, which is false.
     */
    public static boolean apply(String str, String suffix, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.endsWith(str, suffix, (mask & 2) == 0 && ignoreCase);
    }
}
