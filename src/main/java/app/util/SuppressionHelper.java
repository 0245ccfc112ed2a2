/*
 * Calls Throwable.addSuppressed through reflection. MethodCache resolves the method handles once,
 * when the class is first loaded, and addSuppressedSafely invokes the handle on cause only when it
 * was found, doing nothing otherwise. Any failure is rethrown unchecked through sneakyThrow,
 * including the InvocationTargetException in which Method.invoke wraps errors. createStrategy
 * returns a new FallbackThreadLocalRandom on each call.
 */
package app.util;

import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

import java.lang.reflect.Method;
import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class SuppressionHelper {
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Object[] args = {exception};
            Method method = MethodCache.addSuppressedMethod;
            if (method != null) {
                // invoke receives exception as its single argument, with cause as the receiver.
                method.invoke(cause, Arrays.copyOf(args, 1));
            }
        } catch (Throwable thrown) {
            // Writing throw here lets the compiler treat the catch block as ending; sneakyThrow
            // itself throws the original throwable and never returns.
            throw sneakyThrow(thrown);
        }
    }

    public Random createStrategy() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Reflective handles to Throwable's suppression methods, null when not found
    public static final class MethodCache {
        public static final MethodCache instance = new MethodCache();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // Scans Throwable's public methods for the first addSuppressed that takes exactly one
            // Throwable parameter; reaching the end sets method to null.
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNull(methods);
            int length = methods.length;
            int index = 0;
            Method suppressed = null;
            Method method;
            while (true) {

                if (index >= length) {
                    method = null;
                    break;
                }
                method = methods[index];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "getParameterTypes(...)");
                    // singleOrNull yields null unless there is exactly one parameter, so overloads
                    // with zero parameters or more than one never match.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = method;

            // getSuppressed is matched by name alone, and the first hit wins; the field stays null
            // when there is no such method.
            for (Method candidate : methods) {
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    suppressed = candidate;
                    break;
                }
            }

            getSuppressedMethod = suppressed;
        }
    }
}
