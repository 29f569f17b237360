package o;

import java.io.File;

/**
 * Hands the stored data and callback to the data writer for a given file.
 */
public final class DataFileFilter<DataType> implements FileCache.Writer {
    private final DataWriter<DataType> controller;
    private final DataType value;
    private final WriteCallback callback;

    public DataFileFilter(DataWriter<DataType> controller, DataType value, WriteCallback callback) {
        this.controller = controller;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public final boolean write(File file) {
        // The same value and callback go to the writer for every file, and its result is returned
        // unchanged.
        return controller.write(value, file, callback);
    }
}
