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
        // nothing leaves this machine: a call to an outside host (a vendor's cloud) goes to a closed local port
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", "9");
        }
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
        // and so do the SMS stand-in's event handlers that an earlier test's screens registered
        Field handlers = sandbox.getRobolectricClassLoader().loadClass("cn.smssdk.SMSSDK").getDeclaredField("sHandlers");
        handlers.setAccessible(true);
        ((java.util.List<?>) handlers.get(null)).clear();
        // and the EventBus subscribers that an earlier test's screens left registered
        Field bus = sandbox.getRobolectricClassLoader().loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // and Glide, which an earlier test started on that test's application and cache folder
        sandbox.getRobolectricClassLoader().loadClass("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);
        // Retrofit picks its platform once, by java.vm.name: on a device ("Dalvik") its callbacks
        // run on the main thread. Its Platform class sees that name as it loads in the sandbox.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Before Robolectric takes the app down, the work a test's screens left on other threads ends
     * (up to 20 s): the splash's delayed start, a request being read, a photo being compressed.
     * Run after the teardown, it would reach into an app that is gone, or into the next test.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        long end = System.currentTimeMillis() + 20000;
        while (threadRuns(name -> name.startsWith("com.garletix.lianfirecontrol.") || name.startsWith("cn.smssdk.")
                || name.startsWith("top.zibin.luban.") || name.equals("okhttp3.RealCall$AsyncCall"))
                && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Whether a thread other than the caller is in code of a class whose name passes the test.
     * Tests in the sandbox call it too: Robolectric leaves this class to the JVM's class loader.
     */
    public static boolean threadRuns(java.util.function.Predicate<String> className) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (className.test(frame.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.google.gson.")
                .doNotAcquireClass(AppRunner.class)
                .build();
    }
}
