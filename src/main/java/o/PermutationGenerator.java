package o;

import androidx.camera.core.impl.SurfaceConfig;

import java.util.ArrayList;
import java.util.List;

public final class PermutationGenerator {
    public final List<SurfaceConfig> results = new ArrayList<>();

    // Adds to list every way of filling iArr from index i2 on with distinct values below i.
    public static void collectPermutations(List<int[]> list, int i, int[] iArr, int i2) {
        if (i2 >= iArr.length) {
            list.add((int[]) iArr.clone());
            return;
        }
        for (int i3 = 0; i3 < i; i3++) {
            boolean used = false;
            // A value counts as taken only if it appears among the already-filled indices below
            // i2.
            for (int i5 = 0; i5 < i2; i5++) {
                if (i3 == iArr[i5]) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                iArr[i2] = i3;
                collectPermutations(list, i, iArr, i2 + 1);
            }
        }
    }

    public static final class Wrapper<T, A, R> implements OperationSet<T, A, R> {
        private final CollectionFactory<A> first;
        private final Accumulator<A, T> second;
        private final Mapper<A, R> third;

        /**
         * The mapper is left null here, so mapper() returns null.
         */
        public Wrapper(CollectionFactory<A> collectionFactory, Accumulator<A, T> accumulator) {
            this(collectionFactory, accumulator, null);
        }

        private Wrapper(CollectionFactory<A> collectionFactory, Accumulator<A, T> accumulator, Mapper<A, R> mapper) {
            this.first = collectionFactory;
            this.second = accumulator;
            this.third = mapper;
        }

        @Override
        public final CollectionFactory<A> factory() {
            return this.first;
        }

        @Override
        public final Accumulator<A, T> accumulator() {
            return this.second;
        }

        @Override
        public final Mapper<A, R> mapper() {
            return this.third;
        }
    }
}
