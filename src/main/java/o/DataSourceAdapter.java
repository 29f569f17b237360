/*
 * Adapts a SeekableInputStream to MediaDataSource so platform media code can pull bytes at
 * arbitrary offsets. The adapter remembers the stream's current position so sequential reads skip
 * the seek. After any failed read it sets that position to -1 ("unknown"), which also bypasses the
 * past-end check, so the next request always seeks again.
 */
package o;

import android.media.MediaDataSource;

import java.io.IOException;

final class DataSourceAdapter extends MediaDataSource {
  final MediaMetadataReader.SeekableInputStream source;
  private long position;
  final MediaMetadataReader owner;

  DataSourceAdapter(final MediaMetadataReader owner, final MediaMetadataReader.SeekableInputStream source1) {
    super();
    this.owner = owner;
    this.source = source1;
  }

  @Override
  public final int readAt(final long position, final byte[] buffer, final int offset, final int size) throws IOException {
    if (size == 0) {
      return 0;
    }
    if (position < 0L) {
      return -1;
    }
    try {
      if (this.position != position) {
        // Positions past the end of the stream have nothing to read.
        if (this.position >= 0L && position >= this.position + this.source.available()) {
          return -1;
        }
        this.source.seek(position);
        this.position = position;
      }
      int read;
      // Caps the request at what the stream reports as available; for example, size 4096 with 100
      // available reads 100 bytes.
      if (size > this.source.available()) {
        read = this.source.available();
      }else{
        read = size;
      }
      if ((read = this.source.read(buffer, offset, read)) >= 0) {
        // Keeps the remembered position in step with the stream, so a following read at exactly
        // this offset needs no seek.
        this.position += read;
        return read;
      }
    }
    catch (IOException ex) {}
    this.position = -1L;
    return -1;
  }

  @Override
  public final void close() throws IOException {
  }

  @Override
  public final long getSize() throws IOException {
    // -1 tells MediaDataSource users that the total size is unknown.
    return -1L;
  }
}
