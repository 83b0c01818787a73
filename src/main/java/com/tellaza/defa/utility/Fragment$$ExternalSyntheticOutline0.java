package com.tellaza.defa.utility;

/**
 * The enum helpers of the int-coded enums: a value is its constant's ordinal plus one, so that 0
 * stands for none.
 */
public final class Fragment$$ExternalSyntheticOutline0 {

    private Fragment$$ExternalSyntheticOutline0() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /**
     * The values of an enum of count constants: 1 to count.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static boolean equals(int value, int other) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value == other;
    }
}
