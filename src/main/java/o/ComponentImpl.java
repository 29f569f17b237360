/*
 * Builds a fixed graph of providers once, in the constructor, and hands out a ViewModelFactory and
 * a SpanCounter from it. The context and several singleton factory instances feed change-source,
 * layout, span-count and span-assignment providers, which feed three model-factory providers and
 * finally viewModelFactoryProvider. The same executor, changeProvider, assigner and
 * spanCountProvider objects are shared by several downstream providers. Each accessor obtains its
 * value by calling RemoteActionCompatParcelizer on its provider. Instances come only through
 * Builder, which requires a non-null context before build.
 */
package o;

import android.content.Context;

import com.prirero.android.eventlist.EventListViewModel;

import java.util.Objects;
import java.util.concurrent.Executor;

final class ComponentImpl extends EventListComponent {
    private isRecordType<Executor> executor;
    private isRecordType<Context> context;
    private isRecordType changeProvider;
    private isRecordType<SpanAssigner> assigner;
    private isRecordType<SpanCounterImpl> spanCountProvider;
    private isRecordType<SpanGroupModel.Factory> spanGroup;
    private isRecordType<EventListViewModel.Factory> differ;
    private isRecordType layoutManagerProvider;
    private isRecordType<SpanIndexModel.Factory> spanIndex;
    private isRecordType<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Fields are assigned in dependency order: each provider reads fields set on earlier lines, so
     * reordering could pass null into a factory.
     */
    private ComponentImpl(Context context) {
        isRecordType executorFactory = ExecutorFactory.InstanceHolder.INSTANCE;
        // Fails with NullPointerException if the singleton holder's INSTANCE is null.
        Objects.requireNonNull(executorFactory);
        // Wrap in a caching provider unless it already is one
        this.executor = !(executorFactory instanceof endAnimation) ? new endAnimation<>(executorFactory) : executorFactory;
        // The builder already rejects a missing context, but this check also covers direct callers
        // of the package-private constructor.
        Objects.requireNonNull(context, "instance cannot be null");
        this.context = new endAnimations<>(context);
        this.changeProvider = new endAnimation<>(new ChangeProviderFactory(this.context,
                new ChangeSourceFactory(this.context, FocusHandlerFactory.InstanceHolder.INSTANCE,
                        AnchorFactory.InstanceHolder.INSTANCE)));
        // Unlike changeProvider, spanCountProvider and viewModelFactoryProvider, this provider is
        // not wrapped in endAnimation.
        this.layoutManagerProvider = new LayoutManagerFactory(this.context, VerticalRangeFactory.InstanceHolder.INSTANCE,
                HorizontalOffsetFactory.InstanceHolder.INSTANCE);
        this.spanCountProvider = new endAnimation<>(new SpanCounterImplFactory(FocusHandlerFactory.InstanceHolder.INSTANCE,
                AnchorFactory.InstanceHolder.INSTANCE, PrefetchPositionsFactory.InstanceHolder.INSTANCE,
                this.layoutManagerProvider));
        // The cast turns the typed field into a raw isRecordType to match the factory's parameter.
        this.assigner = new SpanAssignerFactory(this.context, (isRecordType) this.spanCountProvider,
                new SpanInfoFactory(FocusHandlerFactory.InstanceHolder.INSTANCE), AnchorFactory.InstanceHolder.INSTANCE);
        // spanCountProvider fills both of the last two arguments.
        this.differ = new EventListViewModelFactoryProvider(this.executor, this.changeProvider, this.assigner,
                (isRecordType) this.spanCountProvider, (isRecordType) this.spanCountProvider);
        this.spanGroup = new SpanGroupModelFactoryProvider(this.context, this.changeProvider,
                (isRecordType) this.spanCountProvider, this.assigner, this.executor,
                (isRecordType) this.spanCountProvider, FocusHandlerFactory.InstanceHolder.INSTANCE);
        this.spanIndex = new SpanIndexModelFactoryProvider(this.executor, (isRecordType) this.spanCountProvider,
                this.assigner, (isRecordType) this.spanCountProvider);
        this.viewModelFactoryProvider = new endAnimation<>(new ViewModelFactoryProvider(
                FocusHandlerFactory.InstanceHolder.INSTANCE, AnchorFactory.InstanceHolder.INSTANCE,
                (isRecordType) this.differ, this.spanGroup, this.spanIndex));
    }

    @Override
    final ViewModelFactory viewModelFactory() {
        // Each call asks the provider again; what it returns depends on the endAnimation wrapper.
        return this.viewModelFactoryProvider.RemoteActionCompatParcelizer();
    }

    @Override
    final SpanCounter spanCounter() {
        return this.spanCountProvider.RemoteActionCompatParcelizer();
    }

    /**
     * Forwards to the private constructor; the byte value plays no part.
     */
    ComponentImpl(Context context, byte ignored) {
        this(context);
    }

    static final class Builder implements EventListComponent.Builder {
        private Context context;

        private Builder() {
        }

        Builder(byte ignored) {
            this();
        }

        @Override
        public final EventListComponent.Builder context(Context context) {
            // A null context fails here rather than later in build.
            Objects.requireNonNull(context);
            this.context = context;
            return this;
        }

        @Override
        public final EventListComponent build() {
            // Throws IllegalStateException when context() was never called, with a message such as
            // "android.content.Context must be set".
            if (this.context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            } else {
                return new ComponentImpl(this.context, (byte) 0);
            }
        }
    }
}
