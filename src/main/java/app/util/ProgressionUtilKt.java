/*
 * Integer helpers that find the last value a stepped progression reaches from start toward end,
 * built on a modulo that is never negative for a positive divisor.
 */
package app.util;

public abstract class ProgressionUtilKt {
    public static final int differenceModulo(int a, int b, int c) {
        return modulo(modulo(a, c) - modulo(b, c), c);
    }

    public static final int progressionLastElement(int start, int end, int step) {
        // Example: start 0, end 10, step 3 gives 10 - 1 = 9; start 10, end 0, step -3 gives 0 + 1
        // = 1.
        if (step > 0) {
            return start >= end ? end : end - differenceModulo(end, start, step);
        }

        if (step < 0) {
            if (start <= end) {
                return end;
            } else {
                int positiveStep = -step;
                return end + differenceModulo(start, end, positiveStep);
            }
        }

        throw new IllegalArgumentException("Step is zero.");
    }

    public static final int modulo(int a, int b) {
        // -7 % 3 is -1, so b is added to give 2; a b of 0 throws ArithmeticException.
        int mod = a % b;
        return mod >= 0 ? mod : mod + b;
    }
}
