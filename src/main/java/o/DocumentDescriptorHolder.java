/*
 * Holds a DocumentDescriptor in a final field, passing it and its name to c.a before storing it.
 */
package o;

import com.pspdfkit.framework.c;
import com.pspdfkit.ui.DocumentDescriptor;

public class DocumentDescriptorHolder {

    public final DocumentDescriptor documentDescriptor;

    public DocumentDescriptorHolder(DocumentDescriptor documentDescriptor) {
        c.a(documentDescriptor, "documentDescriptor");
        this.documentDescriptor = documentDescriptor;
    }
}
