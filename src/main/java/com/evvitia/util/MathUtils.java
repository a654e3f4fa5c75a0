package com.evvitia.util;

public class MathUtils {

    /**
     * Compares dotted versions number by number; a missing or non-numeric part counts as 0.
     *
     * @return less than 0, 0 or greater than 0 as a is below, equal to or above b
     */
    public static int compareVersionCode(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int compare = Integer.compare(part(left, i), part(right, i));
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
