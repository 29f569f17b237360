/*
 * Builds reflective method descriptions from colon-separated type-name strings, resolving each
 * name through the owner's class loader. createMethodInfo parses a hexadecimal modifier string and
 * the parameter, name, exception and return lists, then hands the resolved classes to
 * MethodInfoImpl. loadClass uses a static table of primitive type names, filled once in the static
 * block, and caches the fallback class it returns for names that cannot be found.
 */
package o;

import java.util.Hashtable;
import java.util.StringTokenizer;

public final class MethodSignature {
    public int modifiers;
    public String name;
    public Class owner;
    private static Class notFoundClass;
    private static Hashtable primitiveTypes;
    private static Object[] EMPTY_ARGS;
    private ClassLoader classLoader;

    public MethodSignature(String name, Class owner) {
        super();
        this.name = name;
        this.owner = owner;
        this.modifiers = 0;
        // Captured once so every lookup in createMethodInfo goes through the owner's loader; a
        // null loader, as bootstrap classes report, makes loadClass fall back to Class.forName.
        this.classLoader = owner.getClassLoader();
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need not declare it.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public static FormatResult create(FormatResult.Lock table, Object from, Object name) {
        return new FormatResultImpl(table, name);
    }

    public static FormatResult create(FormatResult.Lock table, Object from, Object name, Object from2) {
        return new FormatResultImpl(table, name);
    }

    public final MethodInfo createMethodInfo(String information, String name, String classPath, String paramTypes,
            String paramNames, String exceptions, String returnType) {
        // Modifier flags arrive as hexadecimal, e.g. "19" parses to 25.
        int info = Integer.parseInt(information, 16);
        Class declaringType = MethodSignature.loadClass(classPath, this.classLoader);
        // StringTokenizer skips empty tokens, so an empty string yields a zero-length array, and
        // "int:java.lang.String" yields two classes.
        StringTokenizer paramTypeTokens = new StringTokenizer(paramTypes, ":");
        int count = paramTypeTokens.countTokens();
        Class[] paramTypeClasses = new Class[count];
        int i;
        for (i = 0; i < count; ++i) {
            paramTypeClasses[i] = MethodSignature.loadClass(paramTypeTokens.nextToken(), this.classLoader);
        }

        StringTokenizer paramNameTokens = new StringTokenizer(paramNames, ":");
        count = paramNameTokens.countTokens();
        String[] paramNameArray = new String[count];
        for (i = 0; i < count; ++i) {
            paramNameArray[i] = paramNameTokens.nextToken();
        }

        StringTokenizer exceptionTokens = new StringTokenizer(exceptions, ":");
        count = exceptionTokens.countTokens();
        Class[] excs = new Class[count];
        for (i = 0; i < count; ++i) {
            excs[i] = MethodSignature.loadClass(exceptionTokens.nextToken(), this.classLoader);
        }

        // The return type goes through the same lookup, so "void" maps to Void.TYPE.
        return new MethodInfoImpl(info, name, declaringType, paramTypeClasses, paramNameArray, excs,
                MethodSignature.loadClass(returnType, this.classLoader));
    }

    // Resolves a type name; "*" yields null and unknown classes yield ClassNotFoundException's class.
    static Class loadClass(String className, ClassLoader classLoader) {
        Class type;
        if(className.equals("*")) {
            return null;
        }

        // Primitive names are checked first because Class.forName cannot resolve names such as
        // "int" or "void".
        type = ((Class)MethodSignature.primitiveTypes.get(className));
        if(type != null) {
            return type;
        }

        try {
            if(classLoader == null) {
                return Class.forName(className);
            }

            // Passing false loads the class without running its static initializers.
            return Class.forName(className, false, classLoader);
        }
        catch (ClassNotFoundException ex) {
            // Resolved on the first failure and cached for later ones.
            type = MethodSignature.notFoundClass;
            if(type == null) {
                type = MethodSignature.classForName("java.lang.ClassNotFoundException");
                MethodSignature.notFoundClass = type;
            }

            return type;
        }
    }

    static {
        // Keys are the Java keyword spellings; lookups are exact and case-sensitive.
        MethodSignature.primitiveTypes = new Hashtable();
        MethodSignature.primitiveTypes.put("void", Void.TYPE);
        MethodSignature.primitiveTypes.put("boolean", Boolean.TYPE);
        MethodSignature.primitiveTypes.put("byte", Byte.TYPE);
        MethodSignature.primitiveTypes.put("char", Character.TYPE);
        MethodSignature.primitiveTypes.put("short", Short.TYPE);
        MethodSignature.primitiveTypes.put("int", Integer.TYPE);
        MethodSignature.primitiveTypes.put("long", Long.TYPE);
        MethodSignature.primitiveTypes.put("float", Float.TYPE);
        MethodSignature.primitiveTypes.put("double", Double.TYPE);
        MethodSignature.EMPTY_ARGS = new Object[0];
    }
}
