/*
 * Renders a method signature as text. Parts that are still unset are filled lazily from the
 * encoded '-' segments of SignatureBase and kept in fields: 0 holds the modifiers in hex, 1 the
 * name, 2 the declaring class, 3 the parameter types, 5 the exception types and 6 the leading
 * type. With includeDetails the result reads like "Ret Owner.name(A, B)"; otherwise it is
 * "Owner.name(..)" or "Owner.name()".
 */
package app;

final class MethodSignature extends CodeSignatureBase {
    private Class prefixType;

    MethodSignature(int i, String str, Class cls, Class[] clsArr, String[] strArr, Class[] clsArr2, Class cls2) {
        super(i, str, cls, clsArr, clsArr2);
        this.prefixType = cls2;
    }

    @Override
    protected final String format(SignatureFormat signatureFormat) {
        StringBuffer stringBuffer = new StringBuffer();
        if (this.modifiers == -1) {
            // Parsed as hexadecimal, so a segment of "19" yields 25.
            this.modifiers = Integer.parseInt(getSegment(0), 16);
        }
        if (signatureFormat.includeDetails) {
            // Resolved only when details are requested, so the brief format never loads this
            // class.
            if (this.prefixType == null) {
                this.prefixType = getClassAt(6);
            }
            Class cls = this.prefixType;
            stringBuffer.append(signatureFormat.typeName(cls, cls.getName(), signatureFormat.shortReturnTypeNames));
        }
        if (signatureFormat.includeDetails) {
            stringBuffer.append(" ");
        }
        Class declaringClass = getDeclaringClass();
        if (this.declaringTypeName == null) {
            this.declaringTypeName = getDeclaringClass().getName();
        }
        stringBuffer.append(signatureFormat.typeName(declaringClass, this.declaringTypeName, signatureFormat.shortDeclaringTypeNames));
        stringBuffer.append(".");
        if (this.name == null) {
            this.name = getSegment(1);
        }
        stringBuffer.append(this.name);
        if (this.parameterTypes == null) {
            this.parameterTypes = getClassesAt(3);
        }
        Class[] clsArr = this.parameterTypes;
        if (clsArr != null) {
            // The brief format hides parameter types and shows only whether there are any: zero
            // gives "()", one or more gives "(..)".
            if (!signatureFormat.includeDetails) {
                if (clsArr.length == 0) {
                    stringBuffer.append("()");
                } else {
                    stringBuffer.append("(..)");
                }
            } else {
                stringBuffer.append("(");
                signatureFormat.appendTypeNames(stringBuffer, clsArr);
                stringBuffer.append(")");
            }
        }
        if (this.exceptionTypes == null) {
            this.exceptionTypes = getClassesAt(5);
        }
        return stringBuffer.toString();
    }
}
