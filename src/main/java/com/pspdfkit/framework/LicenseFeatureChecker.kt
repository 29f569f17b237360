/*
 * Decides whether a feature may be used by combining the native license with the PdfConfiguration.
 * Each license feature is asked of NativeLicense once and stored in a nullable Boolean, where null
 * means not yet asked; the answer is reused until clearCache resets the caches. The allowed checks
 * and hasFormPermission add configuration and document-permission rules on top of those cached
 * answers. Every method except isAnnotationToolAllowed locks on the instance, and nested calls
 * reenter the same monitor.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.configuration.PdfConfiguration
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures
import com.pspdfkit.document.DocumentPermissions
import com.pspdfkit.framework.jni.NativeLicense
import com.pspdfkit.framework.jni.NativeLicenseFeatures
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import java.util.EnumSet
import o.construct

/**
 * Simple abstraction to check license features.
 */
open class LicenseFeatureChecker {

    // Cached values that store results from the individual license feature checks.
    // These values are initialized lazily at first usage (see the feature getters)
    // and reset through the `clearCache()` method.
    private var annotationEditing: Boolean? = null
    private var textSelection: Boolean? = null
    private var indexedFts: Boolean? = null
    private var pdfCreation: Boolean? = null
    private var documentEditing: Boolean? = null
    private var acroForms: Boolean? = null
    private var digitalSignatures: Boolean? = null
    private var annotationReplies: Boolean? = null
    private var imageDocument: Boolean? = null
    private var redaction: Boolean? = null
    private var comparison: Boolean? = null

    /**
     * Requires both the licensed feature and the configuration's own switch; the license half is
     * cached, while the configuration half is read on every call.
     */
    open fun isAnnotationEditingAllowed(configuration: PdfConfiguration): Boolean {
        synchronized(this) {
            return hasAnnotationEditing() && configuration.ensureViewModelStore()
        }
    }

    /**
     * Uses the same pairing as annotation editing, with the AcroForms license and the
     * configuration's form switch.
     */
    open fun isFormEditingAllowed(configuration: PdfConfiguration): Boolean {
        synchronized(this) {
            return hasAcroForms() && configuration.onRequestPermissionsResult()
        }
    }

    // Each of the following features is cached and will only call into native
    // code if the feature was not checked before.
    // The cache can be reset through `clearCache()`, which will call the native
    // API the next time the feature is checked.
    open val isDigitalSigningAllowed: Boolean
        get() {
            synchronized(this) {
                // This pattern is shared by every feature getter: the native license is asked with
                // a one-element feature set only while the cache is null, and the answer stays
                // until clearCache.
                if (digitalSignatures == null) {
                    digitalSignatures = NativeLicense.license()
                        .supportsFeatures(EnumSet.of(NativeLicenseFeatures.DIGITAL_SIGNATURES))
                }
                return digitalSignatures!!
            }
        }

    /**
     * Gates isAnnotationEditingAllowed, and through it every annotation type check and tool check.
     */
    open fun hasAnnotationEditing(): Boolean {
        synchronized(this) {
            if (annotationEditing == null) {
                annotationEditing = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_EDITING))
            }
            return annotationEditing!!
        }
    }

    open fun hasDocumentEditing(): Boolean {
        synchronized(this) {
            if (documentEditing == null) {
                documentEditing = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.DOCUMENT_EDITING))
            }
            return documentEditing!!
        }
    }

    /**
     * Gates isFormEditingAllowed and thus hasFormPermission.
     */
    open fun hasAcroForms(): Boolean {
        synchronized(this) {
            if (acroForms == null) {
                acroForms = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.ACRO_FORMS))
            }
            return acroForms!!
        }
    }

    open fun hasImageDocument(): Boolean {
        synchronized(this) {
            if (imageDocument == null) {
                imageDocument = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.IMAGE_DOCUMENT))
            }
            return imageDocument!!
        }
    }

    /**
     * Consulted by both the REDACT type check and the REDACTION tool check.
     */
    open fun hasRedaction(): Boolean {
        synchronized(this) {
            if (redaction == null) {
                redaction = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.REDACTION))
            }
            return redaction!!
        }
    }

    open fun hasTextSelection(): Boolean {
        synchronized(this) {
            if (textSelection == null) {
                textSelection = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.TEXT_SELECTION))
            }
            return textSelection!!
        }
    }

    open fun hasAnnotationReplies(): Boolean {
        synchronized(this) {
            if (annotationReplies == null) {
                annotationReplies = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.ANNOTATION_REPLIES))
            }
            return annotationReplies!!
        }
    }

    open fun hasIndexedFts(): Boolean {
        synchronized(this) {
            if (indexedFts == null) {
                indexedFts = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.INDEXED_FTS))
            }
            return indexedFts!!
        }
    }

    /**
     * Resets all eleven caches under the lock, so the next call to each getter queries the native
     * license again.
     */
    open fun clearCache() {
        synchronized(this) {
            annotationEditing = null
            textSelection = null
            indexedFts = null
            pdfCreation = null
            documentEditing = null
            acroForms = null
            digitalSignatures = null
            annotationReplies = null
            imageDocument = null
            redaction = null
            comparison = null
        }
    }

    open fun isAnnotationTypeAllowed(
        configuration: PdfConfiguration,
        type: AnnotationType
    ): Boolean {
        synchronized(this) {
            // The checks run in order: editing must be allowed, REDACT also needs the redaction
            // license, and then the configured type list decides. An empty list allows every type;
            // with [INK] configured, HIGHLIGHT gives false and INK gives true.
            if (!isAnnotationEditingAllowed(configuration)) {
                return false
            }
            if (type == AnnotationType.REDACT && !hasRedaction()) {
                return false
            }
            val enabledAnnotationTypes =
                configuration.AudioAttributesImplApi26Parcelizer()
            return enabledAnnotationTypes.isEmpty() || enabledAnnotationTypes.contains(type)
        }
    }

    open fun hasPdfCreation(): Boolean {
        synchronized(this) {
            if (pdfCreation == null) {
                pdfCreation = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.PDF_CREATION))
            }
            return pdfCreation!!
        }
    }

    // Checks if the current license allows replies and the current configuration does not disallow replies
    open fun isAnnotationRepliesAllowed(configuration: PdfConfiguration): Boolean {
        synchronized(this) {
            // Replies are refused only when the configuration sets them to DISABLED; any other
            // reply setting passes if the license includes replies.
            return hasAnnotationReplies() &&
                    configuration.RemoteActionCompatParcelizer() !== AnnotationReplyFeatures.DISABLED
        }
    }

    open fun isAnnotationToolAllowed(
        configuration: PdfConfiguration,
        tool: AnnotationTool
    ): Boolean {
        // This method takes no lock of its own; each check it calls locks separately.
        if (!isAnnotationEditingAllowed(configuration)) {
            return false
        }

        // Tools whose annotation type is not enabled are not allowed.
        val enabledAnnotationTypes = configuration.AudioAttributesImplApi26Parcelizer()
        // A tool whose type is NONE skips the type filter. For example, with enabled types [INK],
        // the INK tool passes here, a tool with type NONE passes, and a highlight tool returns
        // false.
        if (!enabledAnnotationTypes.isEmpty() && tool.ResultReceiver != AnnotationType.NONE && !enabledAnnotationTypes.contains(
                tool.ResultReceiver
            )
        ) {
            return false
        }
        // Redaction and magic ink also need the redaction license and an available shape detector,
        // respectively.
        if (tool === AnnotationTool.REDACTION && !hasRedaction()) {
            return false
        }
        if (tool === AnnotationTool.MAGIC_INK && !ShapeDetector.isAvailable()) {
            return false
        }
        if (tool === AnnotationTool.SOUND) {
            val context = GlobalServices.getAppContext()
            // Sound is allowed only when an app context exists and the checker from
            // PermissionChecker.FACTORY answers shouldShowRationale with true for RECORD_AUDIO; a
            // null context gives false.
            if (context == null || !PermissionChecker.FACTORY.create(context).shouldShowRationale(
                    "android.permission.RECORD_AUDIO"
                )
            ) {
                return false
            }
        }

        // Only enabled tools are allowed; an empty list enables all of them.
        val enabledTools = configuration.AudioAttributesImplApi21Parcelizer()
        // This is the last filter: with an empty tool list, every tool that reached this point is
        // allowed.
        return enabledTools.isEmpty() || enabledTools.contains(tool)
    }

    open fun hasFormPermission(
        configuration: PdfConfiguration,
        constraints: construct?
    ): Boolean {
        synchronized(this) {
            // Missing document constraints mean no form permission. Otherwise, either
            // ANNOTATIONS_AND_FORMS or FILL_FORMS suffices, combined with the license and
            // configuration check of isFormEditingAllowed.
            if (constraints == null) {
                return false
            }
            return (constraints.hasPermission(DocumentPermissions.ANNOTATIONS_AND_FORMS) ||
                    constraints.hasPermission(DocumentPermissions.FILL_FORMS)) &&
                    isFormEditingAllowed(configuration)
        }
    }

    open fun hasComparison(): Boolean {
        synchronized(this) {
            if (comparison == null) {
                comparison = NativeLicense.license()
                    .supportsFeatures(EnumSet.of(NativeLicenseFeatures.COMPARISON))
            }
            return comparison!!
        }
    }
}
