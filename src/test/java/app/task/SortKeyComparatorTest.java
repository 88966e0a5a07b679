/*
 * Tests SortKeyComparator, whose kind selects the ordering. assertSorts feeds the expected order
 * in reverse and checks that sorting restores it; compare reduces one comparison to its sign.
 */
package app.task;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import codecs.DecoderEntry;
import events.EventRecord;
import index.Document;
import index.FieldPath;
import index.FieldValue;
import index.IndexEntry;
import index.IndexSegment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import mutation.Overlay;
import org.junit.Test;
import priority.PriorityEntry;
import query.OrderedField;
import ranking.RankedItem;
import selection.AudioCandidate;
import selection.TextCandidate;
import selection.VideoCandidate;
import sorting.KeyedEntry;
import support.ScoredItem;
import timeline.Sample;
import timeline.Segment;
import work.WorkItem;

public class SortKeyComparatorTest {
    private static void assertSorts(int kind, Object... expected) {
        List<Object> list = new ArrayList<>(asList(expected));
        // Reversing first means an already sorted input cannot pass through a sort that does
        // nothing.
        Collections.reverse(list);
        list.sort(new SortKeyComparator(kind));
        assertEquals(asList(expected), list);
    }

    private static int compare(int kind, Object first, Object second) {
        return Integer.signum(new SortKeyComparator(kind).compare(first, second));
    }

    @Test
    public void byteArraysShorterFirstThenSigned() {
        // Length decides first: [1] sorts before [0, 0].
        assertEquals(-1, compare(0, new byte[] {1}, new byte[] {0, 0}));
        // Equal lengths compare bytes as signed values, so 0xFF (-1) sorts before 0.
        assertEquals(-1, compare(0, new byte[] {(byte) 0xFF}, new byte[] {0}));
    }

    @Test
    public void fieldKinds() {
        // Kinds 1, 4 and 18 sort descending, while the other single-field kinds here sort
        // ascending.
        assertSorts(1, new RankedItem(2), new RankedItem(1));
        assertSorts(2, new Segment(1), new Segment(5));
        assertSorts(3, new Sample(1), new Sample(9));
        assertSorts(4, new PriorityEntry(3), new PriorityEntry(1));
        assertSorts(14, new ScoredItem(0, 9f), new ScoredItem(1, 1f));
        assertSorts(18, 3L, 2L, 1L);
        assertSorts(20, new Overlay(1), new Overlay(2));
        assertSorts(21, new FieldValue("a"), new FieldValue("b"));
        assertSorts(23, new Document("docs/a"), new Document("docs/b"));
        assertSorts(25, "a", "b");
        assertSorts(26, 1, 2);
        // Kind 27 orders by the number, then by the string.
        assertSorts(27, new WorkItem(1, "a"), new WorkItem(1, "b"), new WorkItem(2, "a"));
        assertSorts(99, new EventRecord(1), new EventRecord(2));
    }

    @Test
    public void minusOneFirstAndNoOrder() {
        // Kind 5 puts -1 first and then sorts ascending; kind 6 treats every pair as equal.
        assertSorts(5, -1, 1, 3);
        assertEquals(0, compare(6, 3, 1));
    }

    @Test
    public void scoresMinusZeroFirstNaNLast() {
        ScoredItem nan = new ScoredItem(0, Float.NaN), zero = new ScoredItem(1, 0f);
        ScoredItem minusZero = new ScoredItem(2, -0f), one = new ScoredItem(3, 1f);
        // -0 sorts before 0 and NaN after everything, the same order Float.compare gives.
        assertSorts(15, minusZero, zero, one, nan);
    }

    @Test
    public void videoCandidatesAndGroups() {
        VideoCandidate unsupported = new VideoCandidate(true, false, 100, 480, false),
                outside = new VideoCandidate(false, true, 100, 480, false),
                small = new VideoCandidate(true, true, 500, 720, false),
                large = new VideoCandidate(true, true, 300, 1080, false);
        assertSorts(10, unsupported, outside, small);
        assertSorts(11, small, large);
        assertSorts(11, new VideoCandidate(true, true, 500, 1080, true), new VideoCandidate(true, true, 300, -1, true));
        // Left outside its constraints reverses the order.
        assertEquals(1, compare(11, outside, large));
        // Best quality, then size, then kind 11.
        assertSorts(7, asList(unsupported), asList(small), asList(large), asList(small, unsupported));
    }

    @Test
    public void audioByBestAndTextByFirst() {
        // Kind 8 compares audio lists by their best element, so [4] precedes [2, 6], whose best is
        // 6.
        assertSorts(8, asList(new AudioCandidate(4)), asList(new AudioCandidate(2), new AudioCandidate(6)));
        // Kind 9 compares text lists by their first element, so [1, 9] precedes [5].
        assertSorts(9, asList(new TextCandidate(1), new TextCandidate(9)), asList(new TextCandidate(5)));
    }

    @Test
    public void decodersByScoreNameType() {
        DecoderEntry ax = new DecoderEntry("a", "x", 1, 1), ay = new DecoderEntry("a", "y", 1, 1);
        DecoderEntry bx = new DecoderEntry("b", "x", 1, 1), top = new DecoderEntry("c", "z", 2, 2);
        // The entry with the larger numbers leads both orders. Kind 12 then sorts name and type
        // ascending (ax, ay, bx), and kind 13 sorts both descending (bx, ay, ax).
        assertSorts(12, top, ax, ay, bx);
        assertSorts(13, top, bx, ay, ax);
    }

    @Test
    public void keyedEntries() {
        KeyedEntry a1 = new KeyedEntry("a", "1"), a2 = new KeyedEntry("a", "2");
        KeyedEntry b1 = new KeyedEntry("b", "1"), none = new KeyedEntry("c", null);
        // Kind 16 sorts by key, then by value, with a null value last.
        assertSorts(16, a1, a2, b1, none);
        // Kind 17 puts a null value first, then sorts by value, then by key: a1 and b1 share value
        // 1 ahead of a2.
        assertSorts(17, none, a1, b1, a2);
    }

    @Test
    public void indexEntriesAndPaths() {
        // Kind 19 orders by the number, then by the string.
        assertSorts(19, new IndexEntry(1, "a", null), new IndexEntry(1, "b", null), new IndexEntry(2, "a", null));
        IndexSegment a1 = new IndexSegment(new FieldPath("a"), 1), b1 = new IndexSegment(new FieldPath("b"), 1);
        // Kind 22 orders by the string, then by segments one by one: (a,0) precedes (a,1), and a
        // list that is a prefix of another sorts first.
        assertSorts(22, new IndexEntry(0, "j", asList(b1)),
                new IndexEntry(0, "k", asList(new IndexSegment(new FieldPath("a"), 0))),
                new IndexEntry(0, "k", asList(a1, b1)), new IndexEntry(0, "k", asList(a1, b1, b1)));
        // Kind 24 compares paths segment by segment, so a comes before a.b, which comes before b.
        assertSorts(24, new OrderedField(new FieldPath("a")), new OrderedField(new FieldPath("a", "b")),
                new OrderedField(new FieldPath("b")));
    }
}
