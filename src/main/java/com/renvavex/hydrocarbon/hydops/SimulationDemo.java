/*
 * Runs one million random trials, sorting each into one of four labelled outcomes and printing a
 * line per trial, then prints the tally map and the elapsed time.
 */
package com.renvavex.hydrocarbon.hydops;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SimulationDemo {

    public static void main(String[] args) {
        run();
    }

    private static void run() {

        System.out.println("程序就从这里开始");

        List<String> names = new ArrayList<>();
        names.add("清华大学");
        names.add("北京大学");
        names.add("普通大学");
        names.add("搬砖");

        // Every label starts at 0 so that the get-plus-one updates below never unbox a null.
        Map<String, Integer> results = new HashMap<>();
        results.put(names.get(0), 0);
        results.put(names.get(1), 0);
        results.put(names.get(2), 0);
        results.put(names.get(3), 0);

        Long start = new Date().getTime();
        for (int i = 0; i < 1000000; i++) {
            Double round = Math.random() * 100;
            // Truncating a value in [0, 100) gives an integer from 0 to 99, so the expected shares
            // are 61% for index 3, 30% for index 2, 5% for index 1 (odd 91 to 99) and 4% for index
            // 0 (even 92 to 98).
            Integer number = round.intValue();

            // 0-60: 搬砖, 61-90: 普通大学, 91-99: 按奇偶分到清华大学/北京大学
            if (number <= 60) {
                results.put(names.get(3), results.get(names.get(3)) + 1);
                System.out.println("尊敬的张三同学，您已经获得了" + names.get(3) + "的职业");
            } else if (number <= 90) {
                results.put(names.get(2), results.get(names.get(2)) + 1);
                System.out.println("尊敬的张三同学，您已经被" + names.get(2) + "录取");
            } else {
                results.put(names.get(number % 2), results.get(names.get(number % 2)) + 1);
                System.out.println("尊敬的张三同学，您已经被" + names.get(number % 2) + "录取");
            }

        }

        System.out.println(results);

        // The elapsed time includes all one million println calls, not just the draws.
        Long end = new Date().getTime();

        System.out.println("运行总用时:" + (end - start) / 1000.0 + "s");

    }

}
