// Stand-in for a media library's surface-fed encoder: the session whose codec takes its input.
package encoder;

public final class SurfaceEncoder {
    public final EncoderSession input;

    public SurfaceEncoder(EncoderSession input) {
        this.input = input;
    }
}
