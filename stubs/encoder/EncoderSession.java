// Stand-in for a media library's encoder session: its codec, stopped and released at the end.
package encoder;

import android.media.MediaCodec;

public final class EncoderSession {
    public MediaCodec codec;

    public EncoderSession(MediaCodec codec) {
        this.codec = codec;
    }

    public void stop() {
        codec.stop();
        codec.release();
        codec = null;
    }
}
