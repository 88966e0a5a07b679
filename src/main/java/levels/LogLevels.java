/*
 * Returns the level unchanged, so a level's rank is its own number, the value the logLevel gate
 * compares.
 */
package levels;

// Ranks of the tracker's log levels: 2 errors, 3 traces, 4 info, 5 debug, 6 verbose.
public final class LogLevels {

    /**
     * A message is logged when its rank is at most the "logLevel" property, so errors show from
     * level 2 and verbose lines only from level 6.
     */
    public static int rank(int level) {
        return level;
    }
}
