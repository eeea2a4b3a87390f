/*
 * Produces random integers and shuffled integer ranges from one shared Random.
 */
package com.renrirex.xm.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomUtils {

    private static final Random RANDOM = new Random();
    private RandomUtils() {
        throw new AssertionError("You can not instantiate this class. Use its static utility methods instead");
    }

    public static int randInt() {
        // The bound changes with the clock: nanoTime is reduced modulo Integer.MAX_VALUE, and the
        // result lies below that bound.
        return RANDOM.nextInt((int) (System.nanoTime() % Integer.MAX_VALUE));
    }

    public static int randInt(final int max) {
        // A max of zero or less gives 0; otherwise the remainder falls in [0, max). For example,
        // randInt() 17 with max 5 gives 2.
        return max > 0 ? (randInt() % max) : 0;
    }


    /**
     * 获取从start到end（不含end）的随机排列数组
     *
     * @param start 开始
     * @param end   结束
     * @return 返回随机数组
     */
    public static int[] randIntArray(final int start, final int end) {
        if(end <= start)return new int[0];
        List<Integer> source = new ArrayList<>();
        for (int i = start; i <end; i++) {
            source.add(i);
        }
        int s = source.size();
        int[] result = new int[s];
        //随机获取数组中元素，依次保存，并删除，保证随机性
        for (int i = 0; i < s; i++) {
            // Each pick is removed from source, so every value appears exactly once. For example,
            // start 3 and end 6 draw three times from [3,4,5], then [two left], then [one left].
            int rand = randInt(source.size());
            result[i] = source.get(rand);
            source.remove(rand);
        }
        return result;
    }

    public static int[] randIntArray(final int end){
        return randIntArray(0,end);
    }


}
