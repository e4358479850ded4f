package com.nornelor.feature.statistic;

/** @noinspection ALL */
public final class R {
    private R() {
    }
}
