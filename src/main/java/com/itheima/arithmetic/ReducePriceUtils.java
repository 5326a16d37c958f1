/*
 * Splits an amount into count random shares in whole cents. Each share but the last is drawn below
 * twice the average of what remains, and the last share takes the remainder.
 */
package com.itheima.arithmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class ReducePriceUtils {

    // 拆分红包: count个随机金额(分)，每个至少0.01，合计等于money
    public static List<Double> splitReducePrice(Double money, Integer count) {
        List<Double> moneys = new ArrayList<>();
        long cents = Math.round(money * 100);
        for (int i = count; i > 1; i--) {
            // The upper bound is exclusive: with 1000 cents left and i = 5, part lies in 1..399.
            // nextLong throws if cents*2/i is not above 1.
            long part = ThreadLocalRandom.current().nextLong(1, cents * 2 / i);
            moneys.add(part / 100.0);
            cents -= part;
        }
        moneys.add(cents / 100.0);
        return moneys;
    }
}
