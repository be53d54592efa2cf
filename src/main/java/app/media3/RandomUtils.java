package app.media3;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Random strings and numbers for generated device ids and default values.
 */
public class RandomUtils {
    private static final Random RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * length random lower-case hex characters.
     */
    public static String randomHexString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(HEX[RANDOM.nextInt(16)]);
        }
        return builder.toString();
    }

    /**
     * length random decimal digits.
     */
    public static String randomDigits(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return builder.toString();
    }

    /**
     * A random int from min to max, both included. min is returned when max is not above it.
     */
    public static int randomInt(int min, int max) {
        if (max <= min) {
            return min;
        }
        return min + RANDOM.nextInt(max - min + 1);
    }
}
