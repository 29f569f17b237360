/*
 * Finds one public method by name, argument count and return type when it is built, and later
 * invokes that method by reflection on a View. Each parameter must match the runtime class of the
 * stored argument in the same position. Types are compared after wrapper classes are mapped to
 * their primitives, so an Integer argument matches an int parameter. If no method matches, the
 * constructor throws NoSuchMethodException.
 */
package app;

import android.view.View;

import common.ErrorReporter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodCaller {

    private final Class<?> declaringClass;
    final Method method;
    private final String methodName;
    private final Class<?> returnType;
    final Object[] args;

    public MethodCaller(Class<?> declaringClass, String methodName, Object[] args, Class<?> returnType) throws NoSuchMethodException {
        this.methodName = methodName;
        this.args = args;
        this.returnType = returnType;
        // The declaring class is taken from the method that was found, which can be a superclass
        // of the one searched, and invoke checks targets against it.
        this.method = findMethod(declaringClass);
        if (this.method != null) {
            this.declaringClass = this.method.getDeclaringClass();
        } else {
            throw new NoSuchMethodException("Method " + declaringClass.getName() + "." + methodName + " doesn't exit");
        }
    }

    @Override
    public final String toString() {
        return "[Caller " + this.methodName + "(" + this.args + ")]";
    }

    public final Object invoke(View target, Object[] additionalArgs) {
        Object result = null;
        Class<?> otherClass = target.getClass();
        // A target whose class does not extend the declaring class is skipped, and null is
        // returned.
        if (this.declaringClass.isAssignableFrom(otherClass)) {
            // Each of the three reflective failures is reported and leaves the result null, so
            // callers cannot tell a failure from a method that returns null.
            try {
                result = this.method.invoke(target, additionalArgs);
            } catch (IllegalAccessException e) {
                this.method.getName();
                ErrorReporter.report();
            } catch (IllegalArgumentException e2) {
                this.method.getName();
                ErrorReporter.report();
            } catch (InvocationTargetException e3) {
                this.method.getName();
                ErrorReporter.report();
            }
        }
        return result;
    }

    /**
     * Maps each wrapper class to its primitive type and returns any other class unchanged, for
     * example Integer.class to int and String.class to String.
     */
    static Class<?> unboxType(Class<?> c) {
        if (c == Byte.class) {
            return Byte.TYPE;
        }
        if (c == Short.class) {
            return Short.TYPE;
        }
        if (c == Integer.class) {
            return Integer.TYPE;
        }
        if (c == Long.class) {
            return Long.TYPE;
        }
        if (c == Float.class) {
            return Float.TYPE;
        }
        if (c == Double.class) {
            return Double.TYPE;
        }
        if (c == Boolean.class) {
            return Boolean.TYPE;
        }
        return c == Character.class ? Character.TYPE : c;
    }

    private Method findMethod(Class<?> lookupClass) {
        // Calling getClass on each argument means every element of args must be non-null, or a
        // NullPointerException is thrown here.
        Class[] argTypes = new Class[this.args.length];
        for (int i = 0; i < this.args.length; i++) {
            argTypes[i] = this.args[i].getClass();
        }
        // getMethods includes inherited public methods, and the first one that matches in the
        // returned order is chosen.
        Method[] allMethods = lookupClass.getMethods();
        for (Method m : allMethods) {
            String name = m.getName();
            Class[] paramTypes = m.getParameterTypes();
            if (name.equals(this.methodName) && paramTypes.length == this.args.length && unboxType(this.returnType).isAssignableFrom(unboxType(m.getReturnType()))) {
                boolean candidate = true;
                for (int i2 = 0; i2 < paramTypes.length && candidate; i2++) {
                    // isAssignableFrom between primitives holds only for the same type, so an
                    // Integer argument matches an int parameter but not a long one.
                    candidate = unboxType(paramTypes[i2]).isAssignableFrom(unboxType(argTypes[i2]));
                }
                if (candidate) {
                    return m;
                }
            }
        }
        return null;
    }
}
