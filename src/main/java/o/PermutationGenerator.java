/*
 * Enumerates ordered selections of distinct indices by recursive backtracking, and wraps a
 * supplier, accumulator and finisher into a stream Collector; an instance also carries a public
 * list of SurfaceConfig results.
 */
package o;

import androidx.camera.core.impl.SurfaceConfig;

import com.annimon.stream.Collector;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class PermutationGenerator {
    public final List<SurfaceConfig> results = new ArrayList<>();

    // Adds to list every way of filling iArr from index i2 on with distinct values below i.
    public static void collectPermutations(List<int[]> list, int i, int[] iArr, int i2) {
        // Once every slot is filled the array is cloned, because later branches keep overwriting
        // the same iArr; with length 0 exactly one empty array is added.
        if (i2 >= iArr.length) {
            list.add(iArr.clone());
            return;
        }
        // A candidate value is skipped if an earlier slot holds it; e.g. i=3, length 2, i2=0
        // yields [0,1],[0,2],[1,0],[1,2],[2,0],[2,1], and i below the length adds nothing.
        for (int i3 = 0; i3 < i; i3++) {
            boolean used = false;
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

    /**
     * Collector that only returns the parts it was built with, doing no collection work itself.
     */
    public static final class Wrapper<T, A, R> implements Collector<T, A, R> {
        private final Supplier<A> supplier;
        private final BiConsumer<A, T> accumulator;
        private final Function<A, R> finisher;

        /**
         * The mapper is left null here, so finisher() returns null.
         */
        public Wrapper(Supplier<A> collectionFactory, BiConsumer<A, T> accumulator) {
            this(collectionFactory, accumulator, null);
        }

        private Wrapper(Supplier<A> collectionFactory, BiConsumer<A, T> accumulator, Function<A, R> mapper) {
            this.supplier = collectionFactory;
            this.accumulator = accumulator;
            this.finisher = mapper;
        }

        @Override
        public final Supplier<A> supplier() {
            return this.supplier;
        }

        @Override
        public final BiConsumer<A, T> accumulator() {
            return this.accumulator;
        }

        @Override
        public final Function<A, R> finisher() {
            return this.finisher;
        }
    }
}
