package o;

/**
 * Base of the format detectors (ClassMatcher): the module id, the class name and the format class.
 */
abstract class FormatDetectionBase {
    final int moduleId;
    final String className;
    final Class format;

    FormatDetectionBase(int moduleId, String className, Class format) {
        this.moduleId = moduleId;
        this.className = className;
        this.format = format;
    }
}
