package o;

public final class ObservableFilter<T> extends _quotedString<T, T> {
    private findPOJOBuilderConfig<? super T> predicate;

    public ObservableFilter(findClassDescription<T> source, findPOJOBuilderConfig<? super T> predicate2) {
        super(source);
        this.predicate = predicate2;
    }

    @Override
    public final void subscribeActual(findAutoDetectVisibility<? super T> observer) {
        this.RemoteActionCompatParcelizer.subscribe(new FilterSubscriber<>(observer, this.predicate));
    }

    static final class FilterSubscriber<T> extends findRootName<T, T> {
        private findPOJOBuilderConfig<? super T> predicate;

        FilterSubscriber(findAutoDetectVisibility<? super T> observer, findPOJOBuilderConfig<? super T> predicate2) {
            super(observer);
            this.predicate = predicate2;
        }

        @Override
        public final void onNext(T t) {
            // A non-zero mode field means values are pulled through the method below, so null is
            // forwarded only to signal that one is ready.
            if (this.IconCompatParcelizer == 0) {
                boolean z = false;
                try {
                    // A predicate exception is passed to read and the item dropped, since z stays
                    // false.
                    z = this.predicate.test(t);
                } catch (Throwable th) {
                    read(th);
                }
                if (z) {
                    this.write.onNext(t);
                }
            } else {
                this.write.onNext(null);
            }
        }

        @Override
        public final int AudioAttributesCompatParcelizer(int i) {
            return IconCompatParcelizer(i);
        }

        @Override
        public final T AudioAttributesCompatParcelizer() throws Exception {
            Object read;
            do {
                read = this.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer();
                if (read == null) {
                    break;
                }
            } while (!this.predicate.test((T) read));
            return (T) read;
        }
    }
}
