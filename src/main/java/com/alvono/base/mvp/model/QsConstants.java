/*
 * Shared int codes for four view states, numbered 0 to 3, plus three thread-pool name strings. The
 * private constructor keeps the class from being instantiated.
 */
package com.alvono.base.mvp.model;

public class QsConstants {

    private QsConstants(){
    }

    public static final int VIEW_STATE_LOADING = 0;
    public static final int VIEW_STATE_CONTENT = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_ERROR = 3;

    public static final String NAME_SINGLE_THREAD = "SingleThreadPoll";
    public static final String NAME_HTTP_THREAD = "HttpThreadPoll";
    public static final String NAME_WORK_THREAD = "WorkThreadPoll";
}
