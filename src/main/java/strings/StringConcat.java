package strings;

public final class StringConcat {
    /**
     * Appends the number to the prefix, e.g. append(3, "RESULT_DATA_") gives "RESULT_DATA_3".
     */
    public static String append(int number, String prefix) {
        return prefix + number;
    }
}
