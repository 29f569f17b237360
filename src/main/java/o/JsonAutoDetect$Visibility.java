/*
 * Serves as the subscribe callback that turns a PDF processor task into bytes on an output stream.
 * On each subscription it takes the native configuration from the task, derives security options
 * from the task's read field together with the stored document options, and pairs them with empty
 * save flags. It then starts native generation into the output stream and passes the emitter on
 * through i8.a.
 */
package o;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.fg;
import com.pspdfkit.framework.i8;
import com.pspdfkit.framework.jni.NativeDocumentSaveFlags;
import com.pspdfkit.framework.jni.NativeDocumentSaveOptions;
import com.pspdfkit.framework.jni.NativeDocumentSecurityOptions;
import com.pspdfkit.framework.jni.NativeProcessor;
import com.pspdfkit.framework.jni.NativeProcessorConfiguration;

import java.io.OutputStream;
import java.util.EnumSet;

public final class JsonAutoDetect$Visibility implements AnnotationIntrospector {
    private PdfProcessorTask task;
    private JacksonAnnotationValue documentOptions;
    private OutputStream outputStream;

    public JsonAutoDetect$Visibility(PdfProcessorTask task, JacksonAnnotationValue documentOptions, OutputStream outputStream) {
        this.task = task;
        this.documentOptions = documentOptions;
        this.outputStream = outputStream;
    }

    @Override
    public final void subscribe(packageVersionFor emitter) {
        // The work runs inside subscribe, so each new subscriber starts its own native generation.
        NativeProcessorConfiguration configuration = this.task.IconCompatParcelizer();
        NativeDocumentSecurityOptions securityOptions = i8.a(this.task.read, this.documentOptions);
        // No save flags are set: an empty EnumSet is passed rather than null.
        NativeDocumentSaveOptions saveOptions = new NativeDocumentSaveOptions(securityOptions, EnumSet.noneOf(NativeDocumentSaveFlags.class));
        NativeProcessor.asyncGenerateToDataSink(configuration, i8.a(emitter), saveOptions, new fg(this.outputStream));
    }
}
