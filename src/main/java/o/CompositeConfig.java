/*
 * Merges six config interfaces into one type. Its nested Builder extends six builders, each
 * parameterized with CompositeConfig.Builder so chained setters keep returning this builder. build
 * then produces the combined config.
 */
package o;

public interface CompositeConfig extends
        StateConfig,
        AlphaConfig,
        ModuleConfig,
        InputConfig,
        EncoderConfig,
        AdapterConfig {

    /**
     * Builder for a {@link CompositeConfig}
     */
    interface Builder extends
            StateConfig.Builder<CompositeConfig.Builder>,
            AlphaConfig.Builder<CompositeConfig.Builder>,
            ModuleConfig.Builder<CompositeConfig.Builder>,
            MotionConfigBuilder<CompositeConfig.Builder>,
            EncodingConfigBuilder<CompositeConfig.Builder>,
            PagerConfigBuilder<CompositeConfig.Builder> {

        CompositeConfig build();
    }
}
