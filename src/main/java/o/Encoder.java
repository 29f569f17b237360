/*
 * Contract for writing a value of type T to a file under the given options.
 */
package o;

import com.bumptech.glide.load.Options;
import java.io.File;

public interface Encoder<T> {
    boolean encode(T data, File outFile, Options options);
}
