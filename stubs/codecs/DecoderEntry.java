// Stand-in for a codec list entry: a decoder's name, type and two scores.
package codecs;

public final class DecoderEntry {
    public final String name;
    public final String type;
    public final int primaryScore;
    public final int secondaryScore;

    public DecoderEntry(String name, String type, int primaryScore, int secondaryScore) {
        this.name = name;
        this.type = type;
        this.primaryScore = primaryScore;
        this.secondaryScore = secondaryScore;
    }
}
