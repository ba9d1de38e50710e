/*
 * Draws inclusive random integers from one shared Random.
 */
package com.selvobex.cropimage.Utils;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * 返回[min, max]之间的随机整数
     */
    public static int getRandomNum(int min, int max) {
        // With min 3 and max 5, nextInt(3) gives 0..2, so the result is 3..5. max below min makes
        // nextInt throw.
        return min + random.nextInt(max - min + 1);
    }
}
