/*
 * Abstract format-detection base that keeps primary and secondary class arrays alongside the
 * module id, class name and format it passes up.
 */
package o;

abstract class ClassMatcher extends FormatDetectionBase {

    Class[] primaryTypes;
    Class[] secondaryTypes;

    ClassMatcher(int moduleId, String className, Class format, Class[] primaryTypes, Class[] secondaryTypes) {
        super(moduleId, className, format);
        this.primaryTypes = primaryTypes;
        this.secondaryTypes = secondaryTypes;
    }
}
