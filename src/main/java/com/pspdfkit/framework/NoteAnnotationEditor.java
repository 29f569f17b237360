/*
 * Backs a note and reply editor for one annotation. It combines the PDF configuration, the license
 * checks from GlobalServices.getWfManager() and annotation flags into permission answers, and
 * wraps annotations as AnnotationRecord items. Every apply method on a single record first calls
 * updateEditSession, which keeps one AnnotationEditSession open for the annotation currently being
 * changed and finishes it when another annotation is touched. applyChanges writes records back,
 * closes the last session and clears the AnnotationCache. Replies are loaded asynchronously from
 * the cache and mapped to records. New replies are added to the cache and recorded as add actions
 * on the event sink.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.internal.functions.Functions;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import internal.AnnotationPreferences;
import internal.AnnotationStateChange;
import internal.AssemblyHooks;
import internal.BaseAnnotation;
import internal.BaseAnnotation$4;
import internal.ColorConfiguration;
import internal.ConfigurationRegistry;
import internal.IconConfiguration;
import internal.MappedSingle;
import internal.MapperFunction;
import internal.NoteAnnotationModel;
import internal.ObjectChecks;
import internal.PropertyConfiguration;
import internal.ReviewSummary;
import internal.SingleTask;

public class NoteAnnotationEditor implements AnnotationEditor {
    /**
     * Filled once from the color configuration in the constructor; it stays empty when no color
     * configuration exists.
     */
    private final List<Integer> availableColors;
    private List<String> availableIconNames;
    private final BaseAnnotation editedAnnotation;
    /**
     * Open session for shownAnnotation. The two are set and cleared together, so a non-null
     * session always has a non-null shownAnnotation.
     */
    private AnnotationEditSession editSession;
    private final AnnotationPreferences annotationPreferences;
    /**
     * Built lazily by getItem and reused afterwards.
     */
    private AnnotationRecord item;
    private final PdfConfiguration pdfConfiguration;
    private BaseAnnotation shownAnnotation;
    private final AnnotationToolVariant variant;
    private final ColorConfiguration colorProvider;
    private final IconConfiguration iconProvider;
    private final int defaultColor;
    private final AnnotationCache annotationProvider;
    private final ActionSink eventSink;

    public NoteAnnotationEditor(Context context, BaseAnnotation annotation, AnnotationToolVariant annotationToolVariant, PdfConfiguration pdfConfiguration, AnnotationPreferences annotationPreferences, AnnotationCache annotationCache, ActionSink actionSink, ConfigurationRegistry annotationConfiguration) {
        CommonUtils.checkNotNull(context, "context");
        CommonUtils.checkNotNull(annotation, "editedAnnotation");
        CommonUtils.checkNotNull(pdfConfiguration, "pdfConfiguration");
        CommonUtils.checkNotNull(annotationPreferences, "annotationPreferences");
        CommonUtils.checkNotNull(annotationCache, "annotationProvider");
        CommonUtils.checkNotNull(annotationConfiguration, "annotationConfiguration");
        this.editedAnnotation = annotation;
        this.pdfConfiguration = pdfConfiguration;
        this.annotationPreferences = annotationPreferences;
        this.annotationProvider = annotationCache;
        this.eventSink = actionSink;
        this.variant = annotationToolVariant;
        // Either configuration lookup may return null; the branches below and
        // supportsColor/supportsNoteIcon handle that case.
        this.colorProvider = annotationConfiguration.get(AnnotationTool.NOTE, annotationToolVariant, ColorConfiguration.class);
        this.iconProvider = annotationConfiguration.get(AnnotationTool.NOTE, annotationToolVariant, IconConfiguration.class);
        this.availableColors = new ArrayList<Integer>();
        if (this.colorProvider != null) {
            this.availableColors.addAll(this.colorProvider.getAvailableColors());
            this.defaultColor = this.colorProvider.getDefaultColor();
        } else {
            // Without a color configuration, the default color comes from AnnotationUtils2 for the
            // note tool and this variant.
            this.defaultColor = AnnotationUtils2.getDefaultColor(context, AnnotationTool.NOTE, annotationToolVariant);
        }
        this.availableIconNames = new ArrayList<String>();
        // Without an icon configuration the icon list stays empty.
        if (this.iconProvider == null) return;
        {
            this.availableIconNames.addAll(this.iconProvider.getAvailableIconNames());
            return;
        }
    }

    /**
     * Maps each reply to a record through createItem, keeping the input order and size.
     */
    private List mapAnnotations(List annotations) throws Exception {
        ArrayList<AnnotationRecord> arrayList = new ArrayList<AnnotationRecord>(annotations.size());
        for (BaseAnnotation annotation : (List<BaseAnnotation>) annotations) {
            arrayList.add(this.createItem(annotation));
        }
        return arrayList;
    }

    @Override
    public boolean isReadOnly() {
        // Read-only unless all four hold: reply features are ENABLED, contents are not locked,
        // replying is allowed and editing is allowed.
        if (this.pdfConfiguration.getAnnotationReplyFeatures() != AnnotationReplyFeatures.ENABLED) return true;
        if (this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS)) return true;
        if (!this.isReplyingAllowed()) return true;
        if (this.isEditingAllowed()) return false;
        return true;
    }

    @Override
    public boolean isEditable() {
        if (!this.isEditingAllowed()) return false;
        if (this.editedAnnotation.getType() == AnnotationType.FREETEXT) return false;
        if (this.editedAnnotation.isContentEditingDisabled()) return false;
        return true;
    }

    @Override
    public String getAnnotationCreator() {
        String creator = this.annotationPreferences.getAnnotationCreator();
        String result = creator;
        // A null creator becomes an empty string, so createReply always stores a non-null author.
        if (creator != null) return result;
        return "";
    }

    @Override
    public AnnotationRecord getItem() {
        // Built once and cached, so later calls return the same record instance.
        if (this.item != null) return this.item;
        this.item = this.createItem(this.editedAnnotation);
        return this.item;
    }

    @Override
    public SingleTask<List<AnnotationRecord>> getReplies() {
        SingleTask flattenedReplies = this.annotationProvider.getFlattenedAnnotationRepliesAsync(this.editedAnnotation);
        // Mapping runs only when the returned single is subscribed, turning each reply into a
        // record.
        MapperFunction mapper = (MapperFunction<List, List>) list -> this.mapAnnotations(list);
        ObjectChecks.requireNonNull(mapper, "mapper is null");
        SingleTask mapped = new MappedSingle(flattenedReplies, mapper);
        // If a global assembly hook is installed, it may wrap or replace the mapped single before
        // it is returned.
        MapperFunction hook = AssemblyHooks.onSingleAssembly;
        if (hook == null) return mapped;
        return (SingleTask<List<AnnotationRecord>>)AssemblyHooks.apply(hook, mapped);
    }

    @Override
    public int getColor() {
        int n = AnnotationUtils2.getColor(this.editedAnnotation);
        // A stored color of 0 counts as unset; for example, an annotation with color 0 reports
        // defaultColor.
        if (n != 0) return n;
        return this.defaultColor;
    }

    @Override
    public List<Integer> getAvailableColors() {
        // Returns the field itself, so callers share this list instance.
        return this.availableColors;
    }

    @Override
    public List<String> getAvailableIconNames() {
        return this.availableIconNames;
    }

    @Override
    public boolean isNoteContentSharingEnabled() {
        return this.pdfConfiguration.getEnabledShareFeatures().contains(ShareFeatures.NOTE_EDITOR_CONTENT_SHARING);
    }

    @Override
    public boolean isEditingAllowed() {
        // Editing needs all three: a licensed annotation type, annotation editing enabled for the
        // configuration, and a modifiable annotation.
        if (!GlobalServices.getWfManager().canEditAnnotationType(this.pdfConfiguration, this.editedAnnotation.getType())) return false;
        if (!GlobalServices.getWfManager().canEditAnnotations(this.pdfConfiguration)) return false;
        if (!AnnotationUtils2.isModifiable(this.editedAnnotation)) return false;
        return true;
    }

    @Override
    public boolean isReplyingAllowed() {
        return GlobalServices.getWfManager().canReplyToAnnotations(this.pdfConfiguration);
    }

    @Override
    public boolean supportsColor() {
        PropertyConfiguration configuration = this.colorProvider;
        if (configuration == null) return false;
        if (!configuration.getSupportedProperties().contains(AnnotationProperty.COLOR)) return false;
        return true;
    }

    @Override
    public boolean isNoteEditable() {
        if (!this.isEditingAllowed()) return false;
        if (this.editedAnnotation.getType() != AnnotationType.NOTE) return false;
        if (this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS)) return false;
        // A note is editable only if at least one of color or icon can be configured.
        if (this.supportsColor()) return true;
        if (this.supportsNoteIcon()) return true;
        return false;
    }

    @Override
    public boolean supportsNoteIcon() {
        PropertyConfiguration configuration = this.iconProvider;
        if (configuration == null) return false;
        if (!configuration.getSupportedProperties().contains(AnnotationProperty.NOTE_ICON)) return false;
        return true;
    }

    @Override
    public void applyIconName(AnnotationRecord annotationRecord, String iconName) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        this.updateEditSession(annotation);
        // The icon property (4000) is written only for note models, and only those are
        // null-checked; the record takes the name in every case.
        if (annotation instanceof NoteAnnotationModel) {
            BaseAnnotation noteAnnotation = (NoteAnnotationModel)annotation;
            CommonUtils.checkNotNullWithMessage(iconName, "iconName", "Note annotation icon name must not be null!");
            noteAnnotation.properties.set(4000, iconName);
        }
        annotationRecord.setIconName(iconName);
        return;
    }

    @Override
    public AnnotationRecord createReply() {
        // The reply takes the edited annotation's page index (property 1, Integer.MIN_VALUE if
        // unset) and bounding box, with empty contents.
        BaseAnnotation reply = new NoteAnnotationModel(this.editedAnnotation.properties.get(1, Integer.MIN_VALUE).intValue(), this.editedAnnotation.getBoundingBox((RectF)null), "", null);
        BaseAnnotation inReplyTo = this.editedAnnotation;
        // The license check comes before any link, cache or action changes, so a refused reply
        // leaves no trace.
        if (!GlobalServices.getWfManager().isReplyCreationLicensed()) throw new InvalidPSPDFKitLicenseException("Your current license doesn't allow creating annotation replies.");
        // Links the reply to the edited annotation: any previous update listener is removed, a new
        // one is registered on the parent, and the parent's UUID is copied to the reply.
        if (inReplyTo != reply.inReplyTo) {
            // The reply was created with the parent's page index, so this check passes here.
            if (inReplyTo != null && inReplyTo.properties.get(1, Integer.MIN_VALUE).intValue() != reply.properties.get(1, Integer.MIN_VALUE).intValue()) {
                throw new IllegalArgumentException("The annotation that this annotation replies to must have the same page index.");
            }
            if (reply.inReplyTo != null && reply.inReplyToListener != null) {
                reply.inReplyTo.internal.removeOnAnnotationUpdatedListener(reply.inReplyToListener);
                reply.inReplyToListener = null;
            }
            reply.inReplyTo = inReplyTo;
            if (inReplyTo != null) {
                reply.attachTo(reply.container);
                BaseAnnotation$4 listener = new BaseAnnotation$4(reply, inReplyTo);
                reply.inReplyToListener = listener;
                inReplyTo.internal.addOnAnnotationUpdatedListener(listener);
                reply.internal.setInReplyToUuid(reply.inReplyTo.internal.getUuid());
                reply.notifyChanged();
            }
        }
        String creator = this.getAnnotationCreator();
        reply.properties.set(6, creator);
        Date creationDate = Calendar.getInstance().getTime();
        reply.properties.set(7, creationDate);
        AbstractCollection flags = reply.getFlags();
        // The HIDDEN flag keeps the reply from being drawn as a separate mark on the page. The
        // updated flag set is written back as property 16.
        flags.add(AnnotationFlags.HIDDEN);
        CommonUtils.checkNotNull(flags, "flags");
        reply.properties.set(16, flags);
        reply.internal.setVariant(this.variant);
        // The reply is added to the page cache, then gets its own edit session, and is then
        // recorded as an add action.
        this.annotationProvider.addAnnotationToPage(reply);
        this.updateEditSession(reply);
        ActionSink actionSink = this.eventSink;
        AddRemoveAnnotationAction action = AddRemoveAnnotationAction.added(reply);
        ((ActionRecorder)actionSink).record(action);
        return this.createItem(reply);
    }

    @Override
    public void setColor(int n) {
        // Only stores the preferred color for the note tool and variant; no annotation changes.
        this.annotationPreferences.setColor(AnnotationTool.NOTE, this.variant, n);
    }

    @Override
    public void setNoteIcon(String iconName) {
        this.annotationPreferences.setNoteAnnotationIcon(AnnotationTool.NOTE, this.variant, iconName);
    }

    @Override
    public void applyAnnotationState(AnnotationRecord annotationRecord, AnnotationStateChange stateChange) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        this.updateEditSession(annotation);
        this.annotationProvider.appendAnnotationState(annotation, stateChange);
        // After the state is appended, the review summary is rebuilt for the current creator so
        // the record reflects the new state.
        annotationRecord.setReviewSummary(this.annotationProvider.getReviewSummary(annotation, this.annotationPreferences.getAnnotationCreator()));
    }

    @Override
    public void applyContents(AnnotationRecord annotationRecord, String contents) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        this.updateEditSession(annotation);
        annotation.setContents(contents);
        annotationRecord.setContent(contents);
    }

    @Override
    public void deleteReplies(AnnotationRecord annotationRecord) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        // Replies are collected in a callable single and each one is removed from the page on
        // success. Failures go to Functions.AudioAttributesCompatParcelizer.
        SingleTask.fromCallable(() -> this.loadReplies(annotation))
                .subscribe(list -> this.removeReplies((List)list), Functions.AudioAttributesCompatParcelizer);
    }

    private List loadReplies(BaseAnnotation annotation) throws Exception {
        return ((AnnotationReplyProvider)this.annotationProvider).collectReplies(annotation, true);
    }

    private void removeReplies(List list) throws Exception {
        for (BaseAnnotation annotation : (List<BaseAnnotation>) list) {
            this.annotationProvider.removeAnnotationFromPage(annotation);
        }
    }

    @Override
    public void applyColor(AnnotationRecord annotationRecord, int n) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        this.updateEditSession(annotation);
        annotation.properties.set(10, Integer.valueOf(UiUtils.getAlphaChannel(n)));
        annotationRecord.setColor(n);
    }

    @Override
    public void applyChanges(List<AnnotationRecord> records) {
        // Each record is written back under its own edit session, chosen through
        // updateEditSession.
        for (AnnotationRecord record : records) {
            BaseAnnotation annotation = record.getWrappedAnnotation();
            this.updateEditSession(annotation);
            annotation.setContents(record.getContents());
            annotation.internal.setVariant(this.variant);
            if (annotation.properties.get(10, 0).intValue() != record.getColor()) {
                int n = record.getColor();
                annotation.properties.set(10, Integer.valueOf(UiUtils.getAlphaChannel(n)));
            }
            // Only note models carry an icon, and their icon name must be non-null.
            if (!(annotation instanceof NoteAnnotationModel)) continue;
            BaseAnnotation noteAnnotation = (NoteAnnotationModel)annotation;
            String iconName = record.getIconName();
            CommonUtils.checkNotNullWithMessage(iconName, "iconName", "Note annotation icon name must not be null!");
            noteAnnotation.properties.set(4000, iconName);
        }
        // Finishes the last open session and resets both fields, so the next edit starts a fresh
        // session.
        if (this.editSession != null) {
            this.editSession.finish();
            this.editSession = null;
            this.shownAnnotation = null;
        }
        // The cache is cleared only after every record has been written.
        this.annotationProvider.clear();
    }

    private void updateEditSession(BaseAnnotation annotation) {
        // Repeated edits to the same annotation share one session.
        if (this.shownAnnotation == annotation) return;
        if (this.editSession != null) {
            // The previous annotation gets this tool variant before its session finishes.
            this.shownAnnotation.internal.setVariant(this.variant);
            this.editSession.finish();
            this.editSession = null;
        }
        this.shownAnnotation = annotation;
        // Passing null closes the current session without opening a new one; removeReply relies on
        // this.
        if (this.shownAnnotation == null) return;
        this.editSession = AnnotationEditSession.create(this.shownAnnotation, this.eventSink);
        this.editSession.begin();
    }

    @Override
    public void applyChange(AnnotationRecord annotationRecord) {
        // Goes through applyChanges, so it also finishes the session and clears the cache.
        this.applyChanges(Collections.singletonList(annotationRecord));
    }

    @Override
    public void removeReply(AnnotationRecord annotationRecord) {
        BaseAnnotation annotation = annotationRecord.getWrappedAnnotation();
        // The reply is removed first, then any open session is closed, then the removal is
        // recorded.
        this.annotationProvider.removeAnnotationFromPage(annotation);
        this.updateEditSession(null);
        ActionSink actionSink = this.eventSink;
        AddRemoveAnnotationAction action = AddRemoveAnnotationAction.removed(annotation);
        ((ActionRecorder)actionSink).record(action);
    }

    private AnnotationRecord createItem(BaseAnnotation annotation) {
        ReviewSummary reviewSummary = null;
        // The review summary is loaded only when replying is allowed; otherwise the record gets
        // null.
        if (this.isReplyingAllowed()) {
            reviewSummary = this.annotationProvider.getReviewSummary(annotation, this.annotationPreferences.getAnnotationCreator());
        }
        // The editable flag is computed per wrapped annotation: editing must be allowed, the type
        // must not be free text, and contents must not be locked.
        boolean editable = this.isEditingAllowed() && annotation.getType() != AnnotationType.FREETEXT && !annotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);
        return new AnnotationRecord(annotation, reviewSummary, editable);
    }
}
