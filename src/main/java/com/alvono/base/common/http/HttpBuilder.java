package com.alvono.base.common.http;

/**
 * Handed to QsApplication.initHttpAdapter so the app can set up its requests; the app sets
 * nothing on it.
 */
public class HttpBuilder {
}
