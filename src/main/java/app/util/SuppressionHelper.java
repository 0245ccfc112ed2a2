package app.util;

import app.strategy.DefaultSuppressionStrategy;
import app.strategy.SuppressionStrategy;

import java.lang.reflect.Method;
import java.util.Arrays;

import y6.l_2;

/**
 * Adds a suppressed exception through a reflective handle that MethodCache looks up once.
 */
public abstract class SuppressionHelper {
    public void addSuppressedSafely(Throwable cause, Throwable exception) {
        try {
            l_2.e(cause, "cause");
            l_2.e(exception, "exception");
            Object[] args = {exception};
            Method method = MethodCache.addSuppressedMethod;
            if (method != null) {
                // Does nothing when addSuppressed was not found. Any failure, including one raised
                // by the invoked method, is rethrown unchecked.
                method.invoke(cause, Arrays.copyOf(args, 1));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public SuppressionStrategy createStrategy() {
        return new DefaultSuppressionStrategy();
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
            // getMethods returns the public methods, including inherited ones.
            Method[] methods = Throwable.class.getMethods();
            l_2.b(methods);
            int length = methods.length;
            int index = 0;
            Method suppressed = null;
            Method method;
            while (true) {

                // The search ran out without a match, so the handle stays null.
                if (index >= length) {
                    method = null;
                    break;
                }
                method = methods[index];
                if (l_2.a(method.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    l_2.d(parameterTypes, "getParameterTypes(...)");
                    if (l_2.a(k6.l_2.B(parameterTypes), Throwable.class)) {
                        break;
                    }
                }
                index++;
            }
            addSuppressedMethod = method;

            // Matched by name only; the first match wins.
            for (Method candidate : methods) {
                if (l_2.a(candidate.getName(), "getSuppressed")) {
                    suppressed = candidate;
                    break;
                }
            }

            getSuppressedMethod = suppressed;
        }
    }
}
