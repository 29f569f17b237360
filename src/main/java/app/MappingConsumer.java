/*
 * Groups small independent helpers: consumers that apply a Function before passing the result on,
 * a class that stores a mapped Spliterator in a holder, Glide lifecycle helpers that track
 * requests and fan lifecycle events out to targets, and two int arrays with position constants.
 * The nested classes share no state with each other or with the outer consumer. The no-argument
 * constructors leave the function and target fields null, so accept needs the two-argument form.
 */
package app;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.WeakHashMap;
import java.util.function.Consumer;
import java.util.function.Function;

public class MappingConsumer implements Consumer
{
    private Consumer consumer;
    private Function mapper;
    
    public MappingConsumer() {
    }
    
    public MappingConsumer(final Consumer consumer, final Function mapper) {
        this.consumer = consumer;
        this.mapper = mapper;
    }
    
    @Override
    public void accept(final Object o) {
        // Maps first, then hands only the mapped value to the wrapped consumer.
        this.consumer.accept(this.mapper.apply(o));
    }
    
    /**
     * Consumer that writes mapper output into the holder's spliterator field, so each accept
     * overwrites the previous value; its ComponentCallbacks2 methods ignore every event.
     */
    public static class SpliteratorAssigner implements ComponentCallbacks2, Consumer
    {
        private SpliteratorHolder target;
        private Function mapper;
        
        public SpliteratorAssigner() {
        }
        
        @Override
        public final void onLowMemory() {
            // Forwarded as TRIM_MEMORY_UI_HIDDEN, which onTrimMemory ignores like every other level.
            this.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        }
        
        public SpliteratorAssigner(final SpliteratorHolder target, final Function mapper) {
            this.target = target;
            this.mapper = mapper;
        }
        
        @Override
        public void accept(final Object o) {
            // The mapper must return a Spliterator, or the cast throws ClassCastException.
            this.target.spliterator = (Spliterator)this.mapper.apply(o);
        }
        
        @Override
        public final void onConfigurationChanged(final Configuration configuration) {
        }
        
        @Override
        public final void onTrimMemory(final int n) {
        }
    }
    
    /**
     * The mapper must return a Spliterator; forEachRemaining passes only the elements not yet
     * consumed, so an exhausted spliterator yields nothing.
     */
    public static class ForEachMapper implements Consumer
    {
        private Function mapper;
        private Consumer consumer;
        
        public ForEachMapper() {
        }
        
        public ForEachMapper(final Function mapper, final Consumer consumer) {
            this.mapper = mapper;
            this.consumer = consumer;
        }
        
        // Maps the input to a spliterator and hands each of its elements to the consumer.
        @Override
        public void accept(final Object o) {
            ((Spliterator)this.mapper.apply(o)).forEachRemaining(this.consumer);
        }
    }
    
    /**
     * Glide LifecycleListener whose three callbacks all ignore events.
     */
    public static final class NoOpListener implements LifecycleListener
    {
        @Override
        public final void onStop() {
        }
        
        @Override
        public final void onDestroy() {
        }
        
        @Override
        public final void onStart() {
        }
    }
    
    /**
     * Tracks Glide requests in two places: a weakly keyed set for active ones and a strongly held
     * list for pending ones. Within this class isPaused is only stored and printed by toString.
     */
    public static final class RequestTracker
    {
        public final Set<Request> activeRequests;
        public final List<Request> pendingRequests;
        public boolean isPaused;
        
        public RequestTracker() {
            // Backed by a WeakHashMap, so an active request held nowhere else can drop out of the
            // set after garbage collection.
            this.activeRequests = Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
            this.pendingRequests = new ArrayList<Request>();
        }
        
        /**
         * Null counts as success and clears nothing. Otherwise the request is taken out of both
         * collections, the list removal always running, and clear() is called only if either held
         * it. Example: a request only in the pending list returns true and is cleared; one in
         * neither returns false and is left untouched.
         */
        public final boolean remove(final Request requestHandle) {
            boolean b = true;
            if (requestHandle == null) {
                return true;
            }
            final boolean remove = this.activeRequests.remove(requestHandle);
            if (!this.pendingRequests.remove(requestHandle) && !remove) {
                b = false;
            }
            if (b) {
                requestHandle.clear();
            }
            return b;
        }
        
        @Override
        public final String toString() {
            // numRequests counts only the active set, not the pending list.
            return super.toString() + "{numRequests=" + this.activeRequests.size() + ", isPaused=" + this.isPaused + "}";
        }
    }
    
    /**
     * Passes each lifecycle event to every registered Target; the set is weakly keyed, and each
     * loop walks a snapshot from Util.getSnapshot, so a target that adds or removes targets during
     * its callback does not disturb the iteration.
     */
    public static final class CallbackGroup implements LifecycleListener
    {
        public final Set<Target<?>> callbacks;
        
        public CallbackGroup() {
            this.callbacks = Collections.newSetFromMap(new WeakHashMap<Target<?>, Boolean>());
        }
        
        @Override
        public final void onStart() {
            final Iterator<Target<?>> iterator = Util.getSnapshot(this.callbacks).iterator();
            while (iterator.hasNext()) {
                iterator.next().onStart();
            }
        }
        
        @Override
        public final void onStop() {
            final Iterator<Target<?>> iterator = Util.getSnapshot(this.callbacks).iterator();
            while (iterator.hasNext()) {
                iterator.next().onStop();
            }
        }
        
        @Override
        public final void onDestroy() {
            final Iterator<Target<?>> iterator = Util.getSnapshot(this.callbacks).iterator();
            while (iterator.hasNext()) {
                iterator.next().onDestroy();
            }
        }
    }
    
    /**
     * Two int arrays plus position constants INDEX_0 to INDEX_8, one for each of the nine entries
     * of ATTRS_FIRST; ATTRS_SECOND has fifteen entries and no named positions.
     */
    public static final class AttrIds
    {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
        public static final int INDEX_5 = 5;
        public static final int INDEX_6 = 6;
        public static final int INDEX_7 = 7;
        public static final int INDEX_8 = 8;
        public static final int[] ATTRS_FIRST;
        public static final int[] ATTRS_SECOND;
        
        static {
            // Both arrays are in ascending order, so inserting an entry shifts every later
            // position.
            ATTRS_FIRST = new int[] { 16842948, 16842964, 2130968738, 2130968996, 2130969364, 2130969712, 2130969815, 2130969844, 2130969845 };
            ATTRS_SECOND = new int[] { 16842901, 16842904, 16842964, 2130968782, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969237, 2130969769, 2130969770, 2130969977, 2130969988 };
        }
    }
}
