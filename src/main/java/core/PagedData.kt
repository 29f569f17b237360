/*
 * Pairs a paging event flow with the receiver that takes retry, refresh and viewport hints. The
 * nested runnable forwards a camera surface request to PreviewSurfaceHelper.provideSurface when
 * run.
 */
package core

import androidx.camera.core.SurfaceRequest

class PagedData<T : Any>(
    flow: EventFlow<PageEvent<T>>,
    receiver: HintReceiver
) {
    val flow: EventFlow<PageEvent<T>>
    val receiver: HintReceiver

    init {
        this.flow = flow
        this.receiver = receiver
    }

    /**
     * The no-arg constructor is private, so instances come only from the two-argument constructor.
     * Both fields may still be null and are passed on as they are.
     */
    class SurfaceRequestRunnable private constructor() : Runnable {
        @JvmField
        var callback: PreviewSurfaceHelper.SurfaceCallback? = null
        @JvmField
        var request: SurfaceRequest? = null

        constructor(callback: PreviewSurfaceHelper.SurfaceCallback?, request: SurfaceRequest?) : this() {
            this.callback = callback
            this.request = request
        }

        override fun run() {
            PreviewSurfaceHelper.provideSurface(callback, request)
        }
    }

    companion object {
        init {
            // Builds an empty instance from a single empty load event; the instance is not kept.
            val receiver = object : HintReceiver {
                override fun retry() {
                }

                override fun refresh() {
                }

                override fun accessHint(viewportHint: ViewportHint) {
                }
            }
            // Runs once when the companion initializes. The unchecked cast makes the single-event
            // flow fit the PagedData<Nothing> type.
            PagedData<Nothing>(
                SingleItemFlow(PageEvent.Load.empty()) as EventFlow<PageEvent<Nothing>>,
                receiver,
            )
        }
    }
}
