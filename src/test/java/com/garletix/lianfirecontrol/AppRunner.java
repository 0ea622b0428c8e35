package com.garletix.lianfirecontrol;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.BackendServer;

/**
 * Robolectric's runner with the backend stand-in started once per JVM, before any app class loads,
 * and the app pointed at it through Url's system properties. The stand-in stays outside the
 * sandbox so that tests and the app's requests see one state.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        int port = BackendServer.start();
        System.setProperty("url.content", "127.0.0.1");
        System.setProperty("url.post", String.valueOf(port));
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Each test is a fresh start of the app: the preferences SpUtils caches from an earlier start go. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Field sp = sandbox.getRobolectricClassLoader()
                .loadClass("com.garletix.lianfirecontrol.utils.SpUtils").getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
