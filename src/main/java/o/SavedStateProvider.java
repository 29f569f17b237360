/*
 * A factory that builds a new RuntimeState on each call to get, from five injected providers: two
 * time sources, a work scheduler, an uploader and a work initializer.
 */
package o;

public final class SavedStateProvider implements InstanceFactory<RuntimeState> {
    private final InstanceProvider<TimeSource> firstTimeSourceProvider;
    private final InstanceProvider<WorkScheduler> schedulerProvider;
    private final InstanceProvider<UploadModule.Uploader> uploaderProvider;
    private final InstanceProvider<InitModule.WorkInitializer> initializerProvider;
    private final InstanceProvider<TimeSource> secondTimeSourceProvider;

    /**
     * The constructor takes the first time-source provider, then the second, then the rest.
     * RuntimeState receives the time sources in that same first-then-second order, so swapping
     * these arguments swaps which time source RuntimeState treats as first.
     */
    public SavedStateProvider(InstanceProvider<TimeSource> firstTimeSourceProvider, InstanceProvider<TimeSource> secondTimeSourceProvider, InstanceProvider<WorkScheduler> schedulerProvider, InstanceProvider<UploadModule.Uploader> uploaderProvider, InstanceProvider<InitModule.WorkInitializer> initializerProvider) {
        this.firstTimeSourceProvider = firstTimeSourceProvider;
        this.secondTimeSourceProvider = secondTimeSourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.uploaderProvider = uploaderProvider;
        this.initializerProvider = initializerProvider;
    }

    @Override
    public final Object get() {
        TimeSource firstTimeSource = this.firstTimeSourceProvider.get();
        TimeSource secondTimeSource = this.secondTimeSourceProvider.get();
        WorkScheduler scheduler = this.schedulerProvider.get();
        UploadModule.Uploader uploader = this.uploaderProvider.get();
        InitModule.WorkInitializer initializer = this.initializerProvider.get();
        return new RuntimeState(firstTimeSource, secondTimeSource, scheduler, uploader, initializer);
    }
}
