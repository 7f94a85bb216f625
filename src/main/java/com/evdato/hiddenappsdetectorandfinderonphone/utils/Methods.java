package com.evdato.hiddenappsdetectorandfinderonphone.utils;

public class Methods {

    // The whole percent that used is of total.
    public static int calculatePercentage(long used, long total) {
        return (int) (used * 100.0 / total);
    }
}
