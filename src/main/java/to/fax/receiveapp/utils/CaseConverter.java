package to.fax.receiveapp.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Only ASCII a-z change and only a plain space counts as a word break, so "hello-world\tfoo"
 * becomes "Hello-world\tfoo".
 */
public final class CaseConverter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Upper-cases every ASCII lower-case letter that starts the text or follows a space.
        public final String convert(String value) {
            // A null value throws here.
            int length = value.length();
            StringBuilder result = new StringBuilder(length);
            // Starts as a space so the first character is treated as a word start.
            char c = ' ';
            int i = 0;
            while (i < length) {
                char charAt = value.charAt(i);
                // Shifts 'a'..'z' onto 'A'..'Z', e.g. 'h' becomes 'H'.
                result.append(c == ' ' && 'a' <= charAt && 'z' >= charAt ? (char) (charAt - 'a' + 'A') : charAt);
                i++;
                c = charAt;
            }
            return result.toString();
        }
    }
}
