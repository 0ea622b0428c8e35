package com.xh.common.thread;

public final class R {
    private R(){

    }
}
