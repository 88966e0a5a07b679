// Stand-in for a media track selector's audio track: ordered by channel count.
package selection;

public final class AudioCandidate implements Comparable<AudioCandidate> {
    public final int channelCount;

    public AudioCandidate(int channelCount) {
        this.channelCount = channelCount;
    }

    public int compareWith(AudioCandidate other) {
        return Integer.compare(channelCount, other.channelCount);
    }

    @Override
    public int compareTo(AudioCandidate other) {
        return compareWith(other);
    }
}
