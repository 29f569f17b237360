package o;

import android.media.ImageReader;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Implementation of Runnable which just Quits the corresponding HandlerThread when run is called
 */
public final class HandlerThreadQuitter implements Runnable {
    public final HandlerThread thread;

    public HandlerThreadQuitter(HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        // quitSafely lets messages already due run before the looper stops; messages scheduled for
        // a later time are dropped.
        thread.quitSafely();
    }

    /**
     * A listener that hands each image-available event to an Executor as a new task.
     */
    public static final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener {

        public final ImageListeners.Listener callback;
        public final Executor executor;
        public final ImageResults.Callback writeCallback;

        public ImageAvailableDispatcher(ImageListeners.Listener callback,
                Executor executor,
                ImageResults.Callback writeCallback) {
            this.callback = callback;
            this.executor = executor;
            this.writeCallback = writeCallback;
        }

        /**
         * Runs a task built from both callbacks on the Executor.
         *
         * @param imageReader is the object on which this listen mechanism was initiated.
         */
        @Override public final void onImageAvailable(ImageReader imageReader) {
            // Each event queues a new task carrying both callbacks; the imageReader argument is
            // not passed on, and the task runs on whatever thread the executor uses.
            executor.execute(new ImageAvailableTask(callback, writeCallback));
        }
    }

    /**
     * Attribute id arrays and indices into them.
     */
    public static final class ResourceIds {
        public static final int[] ATTRS_GROUP = { 16842755, 2130968578, 2130968884, 2130968885, 2130969898 };
        public static final int[] ATTRS_ITEM = { 2130969331 };
        public static final int[] ATTRS_HEADER = { 2130969048 };

        /**
         * CODE_NONE_CUSTOM, CODE_ZERO and CODE_NONE are all 0, so they cannot be told apart by
         * value, and a switch can list only one of them as a case.
         */
        public static final int CODE_NONE_CUSTOM = 0;
        public static final int CODE_ZERO = 0;
        public static final int CODE_NONE = 0;
        public static final int CODE_SINGLE = 1;
        public static final int CODE_DOUBLE = 2;
        public static final int CODE_TRIPLE = 3;
        public static final int CODE_QUAD = 4;
    }
}
