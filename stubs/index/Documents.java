// Stand-in for a document index's document helpers.
package index;

public final class Documents {
    private Documents() {
    }

    public static Document.Key keyOf(Document document) {
        return document.key;
    }
}
