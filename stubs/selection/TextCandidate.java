// Stand-in for a media track selector's text track: ordered by how well its language matches.
package selection;

public final class TextCandidate {
    public final int languageScore;

    public TextCandidate(int languageScore) {
        this.languageScore = languageScore;
    }

    public int compareWith(TextCandidate other) {
        return Integer.compare(languageScore, other.languageScore);
    }
}
