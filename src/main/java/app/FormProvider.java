/*
 * Builds a cache of form fields and elements from the document's NativeFormManager on first use.
 * It serves that cache as unmodifiable lists, as lookups by name or annotation, or as scheduled
 * tasks. Every public query first checks b.j().f() and throws InvalidPSPDFKitLicenseException when
 * it is false, and the observer is registered with the manager only when it is true. The cache is
 * created and read under this object's monitor, and pairs queued in pendingFields are replayed
 * into it when it is built.
 */
package app;

import android.util.Pair;

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.framework.aa;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormManager;
import com.pspdfkit.framework.v7;
import com.pspdfkit.framework.w7;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;
import io.reactivex.internal.operators.maybe.MaybeSubscribeOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FormProvider implements aa {
    private final ha documentSource;
    private FormFieldCache fieldsCache;
    private final NativeFormManager formManager;
    private final FormObserver formObserver;
    boolean dirty = false;
    /**
     * Queued (integer, field) pairs; when getFieldsCache first builds the cache, it passes each
     * pair to addFormField in list order.
     */
    List<Pair<Integer, NativeFormField>> pendingFields = new ArrayList();

    public FormProvider(ha documentSource) {
        this.documentSource = documentSource;
        documentSource.getDocumentSources().size();
        this.formManager = NativeFormManager.create(documentSource.d());
        // The observer is created even when it is not registered below, so the listener add and
        // remove methods work either way.
        this.formObserver = new FormObserver(this, documentSource);
        if (b.j().f()) {
            this.formManager.registerFormObserver(this.formObserver);
        }
    }

    @Override
    public final void write(FormListeners.FieldListener listener) {
        c.a(listener, "listener");
        this.formObserver.listeners.add(listener);
    }

    @Override
    public final void AudioAttributesCompatParcelizer(FormListeners.FieldListener listener) {
        c.a(listener, "listener");
        this.formObserver.listeners.remove(listener);
    }

    @Override
    public final void markFormAsSavedToDisk() {
        synchronized (this) {
            this.dirty = false;
        }
    }

    @Override
    public final boolean RemoteActionCompatParcelizer() {
        return this.dirty;
    }

    @Override
    public final boolean hasFieldsCache() {
        // Becomes true once getFieldsCache has run, for instance after a prepareFieldsCache task
        // completes.
        return this.fieldsCache != null;
    }

    /**
     * Creates the cache at most once and returns the same instance afterwards. getFieldList and
     * read already hold this monitor when they call it, and the nested synchronized block simply
     * re-enters it.
     */
    final FormFieldCache getFieldsCache() {
        FormFieldCache cache;
        synchronized (this) {
            if (this.fieldsCache == null) {
                this.fieldsCache = new FormFieldCache(this.documentSource, this.formManager);
                v7 javaScriptProvider = this.documentSource.getJavaScriptProvider();
                w7 javaScriptController;
                // A provider of another type is reported as an IllegalMonitorStateException.
                try {
                    javaScriptController = (w7) javaScriptProvider;
                } catch (Throwable e) {
                    throw new IllegalMonitorStateException();
                }
                // Runs once per cache build, before the pending fields are added.
                javaScriptController.a();
                for (Pair<Integer, NativeFormField> pair : this.pendingFields) {
                    this.fieldsCache.addFormField(pair.first.intValue(), pair.second);
                }
            }
            cache = this.fieldsCache;
        }
        return cache;
    }

    public final List<PdfFormField> getFieldList() {
        if (b.j().f()) {
            List<PdfFormField> unmodifiableList;
            synchronized (this) {
                // unmodifiableList wraps the cache's own list rather than a copy, so later changes
                // to formFields show through the returned view.
                unmodifiableList = Collections.unmodifiableList(getFieldsCache().formFields);
            }
            return unmodifiableList;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final List<PdfFormElement> write() {
        if (b.j().f()) {
            List<PdfFormElement> unmodifiableList;
            synchronized (this) {
                unmodifiableList = Collections.unmodifiableList(getFieldsCache().formElements);
            }
            return unmodifiableList;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final SingleTask<List<PdfFormField>> IconCompatParcelizer() {
        if (b.j().f()) {
            // Nothing runs until subscription; then getFieldList, with its own b.j().f() check,
            // executes on the scheduler from documentSource.b(5).
            SingleTask single = SingleTask.fromCallable(this::getFieldList);
            TaskScheduler scheduler = this.documentSource.b(5);
            NullChecks.requireNonNull(scheduler, "scheduler is null");
            single = new SingleSubscribeOn(single, scheduler);
            // If AssemblyHooks.onSingleAssembly is set, the caller receives whatever
            // AssemblyHooks.apply makes of the task.
            Mapper rxJavaPlugins = AssemblyHooks.onSingleAssembly;
            if (rxJavaPlugins != null) {
                single = (SingleTask) AssemblyHooks.apply(rxJavaPlugins, single);
            }
            return single;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final CompletableTask prepareFieldsCache() {
        if (b.j().f()) {
            // Subscribing builds the cache on the scheduler without emitting it, so later
            // synchronous calls find it ready.
            CompletableTask completable = CompletableTask.fromAction(this::getFieldsCache);
            TaskScheduler scheduler = this.documentSource.b(5);
            NullChecks.requireNonNull(scheduler, "scheduler is null");
            completable = new CompletableSubscribeOn(completable, scheduler);
            Mapper completableOnAssembly = AssemblyHooks.onCompletableAssembly;
            if (completableOnAssembly != null) {
                completable = (CompletableTask) AssemblyHooks.apply(completableOnAssembly, completable);
            }
            return completable;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final PdfFormField write(String fieldName) {
        if (b.j().f()) {
            c.a(fieldName, "fieldName");
            // Linear scan that returns the first field whose name equals fieldName, or null when
            // none does; a field with a null name just fails to match.
            for (PdfFormField formField : getFieldList()) {
                if (fieldName.equals(formField.getName())) {
                    return formField;
                }
            }
            return null;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final PdfFormField read(PdfAnnotation annotation) {
        if (b.j().f()) {
            c.a(annotation, "annotation");
            PdfFormField formField;
            synchronized (this) {
                FormFieldCache fieldsCache = getFieldsCache();
                // Two-level lookup: annotation property 1, translated by pageIndexMapper.c, picks
                // the outer entry, and property 0 picks the field within it. Integer.MIN_VALUE is
                // the second argument of both property reads.
                int index = fieldsCache.pageIndexMapper.c(annotation.properties.a(1, Integer.MIN_VALUE).intValue());
                int key = annotation.properties.a(0, Integer.MIN_VALUE).intValue();
                formField = fieldsCache.fieldsByPage.get(index).get(key);
            }
            return formField;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }

    @Override
    public final MaybeTask<PdfFormField> write(PdfAnnotation annotation) {
        if (b.j().f()) {
            c.a(annotation, "annotation");
            // The lambda defers read until subscription, so both the b.j().f() check inside read
            // and the lookup run on the scheduler from documentSource.b(5).
            MaybeTask maybe = MaybeTask.fromCallable(() -> read(annotation));
            TaskScheduler scheduler = this.documentSource.b(5);
            NullChecks.requireNonNull(scheduler, "scheduler is null");
            maybe = new MaybeSubscribeOn(maybe, scheduler);
            Mapper rxJavaPlugins = AssemblyHooks.onMaybeAssembly;
            if (rxJavaPlugins != null) {
                maybe = (MaybeTask) AssemblyHooks.apply(rxJavaPlugins, maybe);
            }
            return maybe;
        }
        throw new InvalidPSPDFKitLicenseException("Your license does not allow forms display and editing.");
    }
}
