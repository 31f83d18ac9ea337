/*
 * Static concatenation helpers; a null string prints as null.
 */
package util;

/* String joins that the project's messages are built with. */
public final class PackageUtils {
    private PackageUtils() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /**
     * The prefix comes first despite the parameter order; (byte) -3 and "id=" give id=-3.
     */
    public static String concat(byte value, String prefix) {
        return prefix + value;
    }

    /**
     * "x=", ", y=", 1 and 2 give x=1, y=2.
     */
    public static String concat(String first, String second, int a, int b) {
        return first + a + second + b;
    }
}
