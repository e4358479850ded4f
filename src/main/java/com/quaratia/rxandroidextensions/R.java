package com.quaratia.rxandroidextensions;

public final class R {
    private R() {}
}
