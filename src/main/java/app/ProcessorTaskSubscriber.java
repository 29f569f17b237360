/*
 * Runs a PdfProcessorTask natively each time it is subscribed and writes the output to a fixed
 * file. subscribe builds the processor configuration from the task and security options from the
 * task's read field plus the stored SecuritySettings. It then makes save options with no flags and
 * hands them, with the emitter wrapped by i8.a, to NativeProcessor.asyncGenerateToFile.
 */
package app;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.i8;
import com.pspdfkit.framework.jni.NativeDocumentSaveFlags;
import com.pspdfkit.framework.jni.NativeDocumentSaveOptions;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativeProcessor;
import com.pspdfkit.framework.jni.NativeProcessorConfiguration;

import java.io.File;
import java.util.EnumSet;

public final class ProcessorTaskSubscriber implements EmitterSource {
    private File outputFile;
    private PdfProcessorTask task;
    private SecuritySettings securityValue;

    @Override
    public final void subscribe(TaskEmitter emitter) {
        NativeProcessorConfiguration configuration = this.task.IconCompatParcelizer();
        NativeDocumentSecurityOptions securityOptions = i8.a(this.task.read, this.securityValue);
        NativeDocumentSaveOptions nativeDocumentSaveOptions = new NativeDocumentSaveOptions(securityOptions, EnumSet.noneOf(NativeDocumentSaveFlags.class));
        // Every subscription targets the same absolute path, so separate subscribers write to one
        // file.
        NativeProcessor.asyncGenerateToFile(configuration, i8.a(emitter), nativeDocumentSaveOptions, this.outputFile.getAbsolutePath());
    }

    public ProcessorTaskSubscriber(PdfProcessorTask pdfProcessorTask, SecuritySettings securitySettings, File file) {
        this.task = pdfProcessorTask;
        this.securityValue = securitySettings;
        this.outputFile = file;
    }
}
