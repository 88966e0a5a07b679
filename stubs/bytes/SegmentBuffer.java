// Stand-in for an I/O library's segmented byte buffer: the count of bytes it holds.
package bytes;

public final class SegmentBuffer {
    public long size;
}
