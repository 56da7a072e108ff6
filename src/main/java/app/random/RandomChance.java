package app.random;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Decides whether an event happens with a probability of 1 in N.
 */
public abstract class RandomChance {

    /**
     * Returns true with probability 1/max: 1 always gives true and 0 always gives false. A
     * negative max makes nextLong throw IllegalArgumentException.
     */
    public static boolean oneIn(long max) {
        if (max == 1) return true;
        if (max == 0) return false;
        return ThreadLocalRandom.current().nextLong(max) == 0;
    }
}
