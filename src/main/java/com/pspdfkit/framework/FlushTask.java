/*
 * Pushes a BufferWriter's pending bytes to an OutputSink and syncs the sink's target to its native
 * object, then records the writer as saved whether or not anything was pending.
 */
package com.pspdfkit.framework;

import common.OutputSink;
import o.findEnumValue;

final class FlushTask implements findEnumValue
{
    final BufferWriter writer;
    final OutputSink sink;
    
    FlushTask(final BufferWriter writer, final OutputSink sink) {
        this.writer = writer;
        this.sink = sink;
    }
    
    // Writes any pending bytes to the sink, then marks the writer as saved.
    @Override
    public final void run() throws InterruptedException {
        // A position of zero means nothing is buffered, so both the write and the native sync are
        // skipped.
        if (BufferWriter.getBuffer(this.writer).position() > 0) {
            this.sink.write(BufferWriter.getBytes(this.writer));
            this.sink.target.synchronizeToNativeObjectIfAttached();
        }
        BufferWriter.setState(this.writer, BufferWriter.State.SAVED, null, 2);
    }
}
