package com.pspdfkit.framework

import android.content.Context
import android.view.ViewGroup
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.forms.FormType
import com.pspdfkit.ui.PdfFragment
import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy
import model.Annotation
import model.ButtonFormElement
import model.WidgetAnnotation

/**
 * This class is responsible for creating annotation views that are shown as overlays on top of rendered pages.
 *
 * Views are picked according to the annotation type and the [AnnotationOverlayRenderStrategy.Strategy] resolved for
 * each annotation, and are kept in pools so they can be reused.
 */
open class OverlayAnnotationViewManager
/**
 * Instantiates a new Overlay renderer.
 *
 * @param context the context
 * @param pdfFragment the pdf fragment
 * @param configuration  the configuration
 */
constructor(
    protected val context: Context,
    protected val pdfFragment: PdfFragment,
    protected val configuration: PdfConfiguration
) : OverlayRenderer {

    /** The current render strategy for computing overlay renders. */
    private var annotationOverlayRenderStrategy = defaultRenderStrategy

    // There is one pool per view class. createOverlay acquires from the pool and attachOverlay
    // releases back to the pool of the view's class, so a view is only reused for annotations
    // routed to that same class.
    private val noteViewPool = ObjectPool<NoteAnnotationView>(3)
    private val soundViewPool = ObjectPool<SoundAnnotationView>(3)
    private val markupViewPool = ObjectPool<MarkupAnnotationView>(3)
    private val fallbackViewPool = ObjectPool<FallbackAnnotationView>(3)
    private val freeTextViewPool = ObjectPool<FreeTextAnnotationView>(3)
    private val shapeViewPool = ObjectPool<ShapeAnnotationView>(3)
    private val redactViewPool = ObjectPool<RedactAnnotationView>(3)

    /**
     * Gets annotation views.
     *
     * Returns a list of all overlay annotation views that are currently in use.
     *
     * @return the annotation views
     */
    protected val annotationViews = mutableListOf<AnnotationView<*>>()

    /**
     * Method for calculating which render strategy to use for the given annotation
     *
     * @param annotation annotation for which we need the render strategy
     * @return the render strategy used by the provided annotation
     */
    private fun resolveRenderStrategy(annotation: Annotation): AnnotationOverlayRenderStrategy.Strategy {
        val annotationRenderStrategy = annotationOverlayRenderStrategy.getOverlayRenderStrategy(annotation)
        // The strategy can return null, and that is rejected here rather than treated as either
        // strategy.
        CommonUtils.checkState(annotationRenderStrategy != null, "Overlay render strategy my not be null!")
        return annotationRenderStrategy
    }

    private fun isFocusable(annotation: Annotation): Boolean {
        val focusable = AnnotationUtils.isModifiable(annotation) &&
            Modules.getWfManager().isEnabledFor(configuration, annotation.type)

        val appearanceEnabled = Modules.getWfManager().isAppearanceEnabled(configuration)

        // Besides being modifiable and enabled for editing, widgets also need appearance
        // generation enabled and a form element that accepts interaction.
        if (annotation is WidgetAnnotation) {
            return focusable && appearanceEnabled && isFormInteractive(annotation)
        }

        return focusable
    }

    // Widgets are never routed to a dedicated view in either branch below, so they always end up
    // in the fallback view.
    override fun createOverlay(
        annotation: Annotation,
        annotationRenderStrategy: AnnotationOverlayRenderStrategy.Strategy
    ): AnnotationView<*> {
        val annotationOverlayView: AnnotationView<*>?

        val document = pdfFragment.getDocument()
        // Markup, free text and fallback views are constructed with the document, so no view is
        // created without one.
        if (document == null) {
            throw IllegalStateException("Annotation view can be created only while document is loaded!")
        }

        // A custom appearance stream generator takes precedence over the resolved strategy and
        // always selects the fallback view.
        if (annotation.appearanceStreamGenerator != null) {
            // Annotations with a custom appearance stream generator always use the fallback view.
            annotationOverlayView = null
        } else if (annotationRenderStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
            // With appearance stream rendering only sound, text markup and redaction annotations get
            // dedicated views, all other annotations use the fallback view.
            when (annotation.getType()) {
                AnnotationType.SOUND -> {
                    annotationOverlayView = soundViewPool.acquire(object : ObjectPool.Factory<SoundAnnotationView> {
                        override fun create(): SoundAnnotationView {
                            return SoundAnnotationView(context, configuration)
                        }
                    })
                }
                AnnotationType.HIGHLIGHT,
                AnnotationType.STRIKEOUT,
                AnnotationType.UNDERLINE,
                AnnotationType.SQUIGGLY -> {
                    annotationOverlayView = markupViewPool.acquire(object : ObjectPool.Factory<MarkupAnnotationView> {
                        override fun create(): MarkupAnnotationView {
                            return MarkupAnnotationView(context, configuration, document)
                        }
                    })
                }
                AnnotationType.REDACT -> {
                    annotationOverlayView = redactViewPool.acquire(object : ObjectPool.Factory<RedactAnnotationView> {
                        override fun create(): RedactAnnotationView {
                            return RedactAnnotationView(context, configuration, pdfFragment)
                        }
                    })
                }
                else -> {
                    annotationOverlayView = null
                }
            }
        } else {
            // With platform rendering, most annotation types get dedicated views.
            when (annotation.getType()) {
                AnnotationType.NOTE,
                AnnotationType.FILE -> {
                    annotationOverlayView = noteViewPool.acquire(object : ObjectPool.Factory<NoteAnnotationView> {
                        override fun create(): NoteAnnotationView {
                            return NoteAnnotationView(context, configuration)
                        }
                    })
                }
                AnnotationType.SOUND -> {
                    annotationOverlayView = soundViewPool.acquire(object : ObjectPool.Factory<SoundAnnotationView> {
                        override fun create(): SoundAnnotationView {
                            return SoundAnnotationView(context, configuration)
                        }
                    })
                }
                AnnotationType.HIGHLIGHT,
                AnnotationType.STRIKEOUT,
                AnnotationType.UNDERLINE,
                AnnotationType.SQUIGGLY -> {
                    annotationOverlayView = markupViewPool.acquire(object : ObjectPool.Factory<MarkupAnnotationView> {
                        override fun create(): MarkupAnnotationView {
                            return MarkupAnnotationView(context, configuration, document)
                        }
                    })
                }
                AnnotationType.REDACT -> {
                    annotationOverlayView = redactViewPool.acquire(object : ObjectPool.Factory<RedactAnnotationView> {
                        override fun create(): RedactAnnotationView {
                            return RedactAnnotationView(context, configuration, pdfFragment)
                        }
                    })
                }
                AnnotationType.FREETEXT -> {
                    annotationOverlayView = freeTextViewPool.acquire(object : ObjectPool.Factory<FreeTextAnnotationView> {
                        override fun create(): FreeTextAnnotationView {
                            return FreeTextAnnotationView(context, document, configuration, pdfFragment.annotationConfiguration)
                        }
                    })
                }
                AnnotationType.LINE,
                AnnotationType.POLYGON,
                AnnotationType.POLYLINE,
                AnnotationType.CIRCLE,
                AnnotationType.SQUARE,
                AnnotationType.INK -> {
                    annotationOverlayView = shapeViewPool.acquire(object : ObjectPool.Factory<ShapeAnnotationView> {
                        override fun create(): ShapeAnnotationView {
                            return ShapeAnnotationView(context, configuration)
                        }
                    })
                }
                else -> {
                    annotationOverlayView = null
                }
            }
        }

        // The cast does not check anything at run time; it only lets the pooled view take the
        // annotation on the next line. Any type without a dedicated view, including widgets, gets
        // a fallback view.
        val annotationView = (annotationOverlayView ?: fallbackViewPool.acquire(object : ObjectPool.Factory<FallbackAnnotationView> {
            override fun create(): FallbackAnnotationView {
                return FallbackAnnotationView(context, configuration, document)
            }
        })) as AnnotationView<Annotation>

        annotationView.annotation = annotation

        val overlayView = annotationView.asView()

        // Focusability is set on every call because a view taken from a pool may keep the value
        // from its previous annotation.
        overlayView.isFocusable = isFocusable(annotation)

        // Track the overlay view.
        if (isOverlayView(annotationView)) {
            annotationViews.add(annotationView)
        }

        return annotationView
    }

    fun createViewFor(annotation: Annotation): AnnotationView<*> {
        // The strategy is resolved against whatever strategy is current at call time.
        return createOverlay(annotation, resolveRenderStrategy(annotation))
    }

    override fun removeOverlay(annotationView: AnnotationView<*>): Boolean {
        // A view that holds no annotation is reported as false.
        val associatedAnnotation = annotationView.annotation ?: return false

        // This uses the current strategy, so changing it after the view was created can change the
        // result.
        val cachingStrategy = resolveRenderStrategy(associatedAnnotation)

        // Each branch reports whether the view has the class expected for the annotation type
        // under the current strategy. Types without a case accept any view.
        return when (associatedAnnotation.getType()) {
            AnnotationType.NOTE, AnnotationType.FILE -> if (cachingStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
                annotationView is FallbackAnnotationView
            } else {
                annotationView is NoteAnnotationView
            }
            AnnotationType.SOUND -> if (cachingStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
                annotationView is FallbackAnnotationView
            } else {
                annotationView is SoundAnnotationView
            }
            AnnotationType.FREETEXT -> if (cachingStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
                annotationView is FallbackAnnotationView
            } else {
                annotationView is FreeTextAnnotationView
            }
            AnnotationType.LINE, AnnotationType.POLYGON, AnnotationType.POLYLINE, AnnotationType.CIRCLE, AnnotationType.SQUARE, AnnotationType.INK -> if (cachingStrategy === AnnotationOverlayRenderStrategy.Strategy.AP_STREAM_RENDERING) {
                annotationView is FallbackAnnotationView
            } else {
                annotationView is ShapeAnnotationView
            }
            AnnotationType.HIGHLIGHT, AnnotationType.STRIKEOUT, AnnotationType.UNDERLINE, AnnotationType.SQUIGGLY -> {
                annotationView is MarkupAnnotationView
            }
            AnnotationType.REDACT -> {
                annotationView is RedactAnnotationView
            }
            else -> true
        }
    }

    /**
     * Returns true for views whose memory usage counts against the overlay memory budget.
     *
     * @param annotationView AnnotationView to evaluate
     * @return true of the provided view is an overlay view
     */
    protected fun isOverlayView(annotationView: AnnotationView<*>): Boolean {
        return (annotationView is FallbackAnnotationView
            || annotationView is ShapeAnnotationView)
    }

    /**
     * Returns true if the given widget annotation represents an interactable form element
     *
     * @param widgetAnnotation WidgetAnnotation to evaluate
     * @return true or false
     */
    private fun isFormInteractive(widgetAnnotation: WidgetAnnotation): Boolean {
        // If there is no document source, the safe call skips the whole chain and formElement is
        // null.
        val formElement = widgetAnnotation.documentSource?.getInternalFormProvider()?.findFormElement(widgetAnnotation)
        // A missing element is not interactive, and a push button is interactive only when its
        // widget has an action. Signature fields are never interactive, and every other form type
        // is.
        return formElement != null && if (formElement.getFormType() == FormType.PUSHBUTTON) {
            (formElement as ButtonFormElement).formField.widget.getAction() != null
        } else {
            formElement.getFormType() != FormType.SIGNATURE
        }
    }

    /**
     * Detaches a view created by this manager from its parent and returns it to its pool.
     *
     * @param annotationView The view to recycle.
     */
    override fun attachOverlay(annotationView: AnnotationView<*>) {
        // The view is detached before it is pooled, because Android refuses to add a view that
        // still has a parent when it is reused.
        val parent = annotationView.asView().getParent() as ViewGroup?
        if (parent != null) {
            parent.removeView(annotationView.asView())
        }

        // A view whose class matches none of these is not pooled.
        if (annotationView is NoteAnnotationView) {
            noteViewPool.release(annotationView)
        } else if (annotationView is SoundAnnotationView) {
            soundViewPool.release(annotationView)
        } else if (annotationView is FreeTextAnnotationView) {
            freeTextViewPool.release(annotationView)
        } else if (annotationView is ShapeAnnotationView) {
            shapeViewPool.release(annotationView)
        } else if (annotationView is MarkupAnnotationView) {
            markupViewPool.release(annotationView)
        } else if (annotationView is RedactAnnotationView) {
            redactViewPool.release(annotationView)
        } else if (annotationView is FallbackAnnotationView) {
            fallbackViewPool.release(annotationView)
        }

        // Untracking the view stops it from counting towards the memory budget.
        if (isOverlayView(annotationView)) {
            annotationViews.remove(annotationView)
        }
    }

    /**
     * Check if the total estimated memory used by an overlay manager is within the rendering policy's budget
     *
     * @param annotation Annotation to be estimated for the calculations
     * @return true if the memory budget allows for another view
     */
    open fun isWithinMemoryBudget(annotation: Annotation): Boolean {
        // Annotations that are not renderable never create budgeted views, so the budget never
        // blocks them.
        val viewIsRenderable = OverlayAnnotationViewManager.isRenderable(annotation)
        if (!viewIsRenderable) {
            return true
        }

        // For example, three tracked views of 209715200 each sum to 629145600, which is not below
        // a policy budget of 536870912, so another view is refused.
        var memoryUsage = 0
        for (annotationView in annotationViews) {
            memoryUsage += annotationView.approximateMemoryUsage
        }

        val renderingPolicy = Modules.getRenderingPolicy()
        return memoryUsage < renderingPolicy.getAnnotationOverlayMemoryBudget()
    }

    /**
     * Set the render strategy for the current OverlayRenderer
     *
     * @param strategy an [AnnotationOverlayRenderStrategy] object, or null to restore the default strategy
     */
    open fun setRenderStrategy(strategy: AnnotationOverlayRenderStrategy?) {
        // Passing null restores the default strategy.
        if (strategy != null) {
            this.annotationOverlayRenderStrategy = strategy
        } else {
            this.annotationOverlayRenderStrategy = OverlayAnnotationViewManager.defaultRenderStrategy
        }
    }

    companion object RenderCheck {
        /** Lets the platform render all overlays. */
        private val defaultRenderStrategy = AnnotationOverlayRenderStrategy {
            AnnotationOverlayRenderStrategy.Strategy.PLATFORM_RENDERING
        }

        /**
         * Check whether the annotation has an appearance stream generator or an appearance type
         *
         * @param annotation
         * @return true if the annotation has an appearance stream generator or its type is an appearance type
         */
        private fun isRenderable(annotation: Annotation): Boolean {
            // A custom generator counts as renderable whatever the annotation type.
            return (annotation.appearanceStreamGenerator != null
                || AnnotationTypeSets.isAppearanceType(annotation.getType()))
        }
    }
}
