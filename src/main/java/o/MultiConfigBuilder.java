/*
 * Merges seven builder interfaces, most used raw, into one type without adding members.
 */
package o;

public interface MultiConfigBuilder extends
        ModuleConfig.Builder,
        MotionConfigBuilder,
        StateConfig.Builder,
        AlphaConfig.Builder,
        EncodingConfigBuilder,
        ModuleImplConfig.Builder,
        LifecycleConfigBuilder {}
