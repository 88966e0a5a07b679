// Stand-in for a media track selector's video track: its support, constraints, bitrate and resolution.
package selection;

public final class VideoCandidate {
    public final boolean meetsConstraints;
    public final boolean hasSupport;
    public final int bitrate;
    public final int resolution;
    public final Params params;

    public VideoCandidate(boolean meetsConstraints, boolean hasSupport, int bitrate, int resolution, boolean preferLowest) {
        this.meetsConstraints = meetsConstraints;
        this.hasSupport = hasSupport;
        this.bitrate = bitrate;
        this.resolution = resolution;
        this.params = new Params(preferLowest);
    }

    // Supported tracks rank above unsupported ones, then those within the constraints.
    public static int compareQuality(VideoCandidate first, VideoCandidate second) {
        int result = Boolean.compare(first.hasSupport, second.hasSupport);
        return result != 0 ? result : Boolean.compare(first.meetsConstraints, second.meetsConstraints);
    }

    public static final class Params {
        public final boolean preferLowest;

        public Params(boolean preferLowest) {
            this.preferLowest = preferLowest;
        }
    }
}
