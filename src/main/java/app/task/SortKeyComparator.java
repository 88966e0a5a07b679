/*
 * Orders two objects by a rule chosen by the kind code; compare() casts both arguments to the type
 * that case expects, so a mismatched argument fails with ClassCastException. Some kinds sort
 * descending by swapping or subtracting in reverse (1, 4, 12, 13, 18), and several chain
 * tie-breakers, comparing a later field only when earlier ones are equal (12, 13, 16, 17, 19, 22,
 * 27). Kind 7 builds fresh comparators of kinds 10 and 11 to pick each list's best video candidate
 * before comparing the lists.
 */
package app.task;

import codecs.DecoderEntry;

import events.EventRecord;

import index.Documents;
import index.Document;
import index.FieldValue;
import index.IndexEntry;
import index.IndexSegment;

import mutation.Overlay;

import ordering.Chains;
import ordering.CompareChain;
import com.google.common.collect.Ordering;

import priority.PriorityEntry;

import query.OrderedField;

import ranking.RankedItem;

import selection.AudioCandidate;
import selection.SelectionOrders;
import selection.TextCandidate;
import selection.VideoCandidate;

import sorting.KeyedEntry;

import support.ScoredItem;

import timeline.Sample;
import timeline.Segment;

import work.WorkItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

// Compares two objects in one of several ways, chosen by kind.
public final class SortKeyComparator implements Comparator {
    /**
     * Values 0 to 27 have their own cases; any other value compares event timestamps.
     */
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch(this.kind) {
            case 0: {
                byte[] left = (byte[])first;
                byte[] right = (byte[])second;
                // Arrays of different lengths are ordered by length alone, so {9} sorts before {1,
                // 1}; equal lengths compare byte by byte as signed values, e.g. {1, 2} vs {1, 5}
                // returns 2 - 5 = -3.
                if (left.length == right.length) {
                    for (int i = 0; i < left.length; i++) {
                        byte leftByte = left[i];
                        byte rightByte = right[i];
                        if (leftByte != rightByte) {
                            return leftByte - rightByte;
                        }
                    }

                    return 0;
                }

                return left.length - right.length;
            }
            case 1:
                // Arguments are swapped, so the higher rank sorts first.
                return Integer.compare(((RankedItem)second).rank, ((RankedItem)first).rank);
            case 2:
                return Integer.compare(((Segment)first).range.start, ((Segment)second).range.start);
            case 3:
                return Long.compare(((Sample)first).timestamp, ((Sample)second).timestamp);
            case 4:
                // Second minus first puts higher priority first.
                return ((PriorityEntry)second).priority - ((PriorityEntry)first).priority;
            case 5: {
                // -1 sorts before every other value.
                Integer left = (Integer)first;
                Integer right = (Integer)second;
                int result = 1;
                if (left.intValue() == -1) {
                    result = right.intValue() == -1 ? 0 : -1;
                } else if (right.intValue() != -1) {
                    // Neither side is -1 here, so the difference orders them ascending, e.g. 5 vs
                    // 3 returns 2.
                    result = left.intValue() - right.intValue();
                }

                return result;
            }
            case 6: {
                Integer left = (Integer)first;
                Integer right = (Integer)second;
                Ordering order = SelectionOrders.PRIMARY_ORDER;
                return 0;
            }
            case 7: {
                List leftList = (List)first;
                List rightList = (List)second;
                // Lists compare by the quality of their best candidates under kind 10, then by
                // size with the larger list sorting later, then by each list's maximum under kind
                // 11; an empty list makes Collections.max throw NoSuchElementException.
                VideoCandidate leftBest = (VideoCandidate)Collections.max(leftList, new SortKeyComparator(10));
                VideoCandidate rightBest = (VideoCandidate)Collections.max(rightList, new SortKeyComparator(10));
                return CompareChain.fromResult(VideoCandidate.compareQuality(leftBest, rightBest)).compareInts(leftList.size(), rightList.size()).compareWith((VideoCandidate)Collections.max(leftList, new SortKeyComparator(11)), (VideoCandidate)Collections.max(rightList, new SortKeyComparator(11)), new SortKeyComparator(11)).result();
            }
            case 8:
                // Each list's largest element by natural order is compared; an empty list throws.
                return ((AudioCandidate)Collections.max((List)first)).compareWith((AudioCandidate)Collections.max((List)second));
            case 9:
                // Only the first elements are compared; an empty list throws
                // IndexOutOfBoundsException.
                return ((TextCandidate)((List)first).get(0)).compareWith((TextCandidate)((List)second).get(0));
            case 10:
                return VideoCandidate.compareQuality((VideoCandidate)first, (VideoCandidate)second);
            case 11: {
                VideoCandidate left = (VideoCandidate)first;
                VideoCandidate right = (VideoCandidate)second;
                Ordering order;
                // Only the left candidate's flags pick the order; the right candidate's flags are
                // not read.
                if (left.meetsConstraints && left.hasSupport) {
                    order = SelectionOrders.PRIMARY_ORDER;
                } else {
                    order = SelectionOrders.PRIMARY_ORDER.reverse();
                }

                CompareChain chain = Chains.START;
                int bitrate = left.bitrate;
                // The chain compares bitrate under an order set by preferLowest, then resolution,
                // then bitrate again under the order chosen above.
                return chain.compareWith(bitrate, right.bitrate, left.params.preferLowest ? SelectionOrders.PRIMARY_ORDER.reverse() : SelectionOrders.SECONDARY_ORDER).compareWith(left.resolution, right.resolution, order).compareWith(bitrate, right.bitrate, order).result();
            }
            case 12: {
                DecoderEntry left = (DecoderEntry)first;
                DecoderEntry right = (DecoderEntry)second;
                // secondaryScore descending, then name and type ascending.
                int result = Integer.compare(right.secondaryScore, left.secondaryScore);
                if (result == 0) {
                    result = left.name.compareTo(right.name);
                    if (result == 0) {
                        return left.type.compareTo(right.type);
                    }
                }

                return result;
            }
            case 13: {
                DecoderEntry left = (DecoderEntry)first;
                DecoderEntry right = (DecoderEntry)second;
                // Every key descends here: primaryScore, then name, then type, each with right
                // compared against left.
                int result = Integer.compare(right.primaryScore, left.primaryScore);
                if (result == 0) {
                    result = right.name.compareTo(left.name);
                    if (result == 0) {
                        return right.type.compareTo(left.type);
                    }
                }

                return result;
            }
            case 14:
                // Ascending by index.
                return ((ScoredItem)first).index - ((ScoredItem)second).index;
            case 15:
                return Float.compare(((ScoredItem)first).score, ((ScoredItem)second).score);
            case 16: {
                KeyedEntry left = (KeyedEntry)first;
                KeyedEntry right = (KeyedEntry)second;
                // Key first, value only on a key tie; kind 17 reverses that priority.
                int result = left.key.compareKey(right.key);
                return result == 0 ? ComparisonsKt.compareValues(left.value, right.value) : result;
            }
            case 17: {
                KeyedEntry left = (KeyedEntry)first;
                KeyedEntry right = (KeyedEntry)second;
                int result = ComparisonsKt.compareValues(left.value, right.value);
                return result == 0 ? left.key.compareKey(right.key) : result;
            }
            case 18:
                // Larger Long first.
                return ((Long)second).compareTo((Long)first);
            case 19: {
                IndexEntry left = (IndexEntry)first;
                IndexEntry right = (IndexEntry)second;
                // Ascending by stamp value, then by key.
                int result = Long.compare(left.stamp.value, right.stamp.value);
                return result == 0 ? left.key.compareTo(right.key) : result;
            }
            case 20: {
                Overlay left = (Overlay)first;
                Overlay right = (Overlay)second;
                return ComparisonsKt.compareValues(left.batchId, right.batchId);
            }
            case 21:
                return ((FieldValue)first).compareWith((FieldValue)second);
            case 22: {
                IndexEntry left = (IndexEntry)first;
                IndexEntry right = (IndexEntry)second;
                int result = left.key.compareTo(right.key);
                if (result == 0) {
                    // On a key tie, segments are walked in pairs comparing path and then kind; the
                    // first difference decides, and if one list runs out first that shorter list
                    // sorts first, since Boolean.compare(false, true) is -1; both running out
                    // together gives 0.
                    Iterator leftSegments = left.segments.iterator();
                    Iterator rightSegments = right.segments.iterator();
                    do {
                        if (!leftSegments.hasNext() || !rightSegments.hasNext()) {
                            return Boolean.compare(leftSegments.hasNext(), rightSegments.hasNext());
                        }

                        IndexSegment leftSegment = (IndexSegment)leftSegments.next();
                        IndexSegment rightSegment = (IndexSegment)rightSegments.next();
                        result = leftSegment.path.comparePath(rightSegment.path);
                        if (result == 0) {
                            result = ComparisonsKt.compareValues(leftSegment.kind, rightSegment.kind);
                        }
                    } while (result == 0);
                }

                return result;
            }
            case 23:
                return Documents.keyOf((Document)first).compareWith(Documents.keyOf((Document)second));
            case 24:
                return ((OrderedField)first).path.comparePath(((OrderedField)second).path);
            case 25:
                return ((Comparable)first).compareTo((Comparable)second);
            case 26:
                return ((Comparable)first).compareTo((Comparable)second);
            case 27: {
                WorkItem left = (WorkItem)first;
                WorkItem right = (WorkItem)second;
                // Ascending priority, then id.
                int result = Integer.compare(left.priority, right.priority);
                return result == 0 ? left.id.compareTo(right.id) : result;
            }
            default:
                // Kotlin's compareValues puts a null timestamp before any non-null one.
                return ComparisonsKt.compareValues(((EventRecord)first).metadata.timestamp, ((EventRecord)second).metadata.timestamp);
        }
    }
}
