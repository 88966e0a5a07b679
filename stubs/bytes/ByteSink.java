// Stand-in for an I/O library's sink: where a caller's bytes are written and which it closes.
package bytes;

import java.io.IOException;

public interface ByteSink {

    void write(SegmentBuffer source, long byteCount) throws IOException;

    void close() throws IOException;
}
