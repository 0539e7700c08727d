package com.jalsafen.user;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * The runner of every app test: starts one stub server per JVM on a free port before any sandbox
 * exists, points the settings at it, and keeps the server (and the Gson its records use) out of the
 * sandbox, so that a test reads the very server and store the app talks to: StubServer.get().store.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        try {
            StubServer s = StubServer.start(0);
            System.setProperty("server.url", s.url());
            System.setProperty("oauth.url", s.base() + "oauth-server/");
            System.setProperty("trace.url", s.base() + "antifakeWebApi/service/gzhWebService/getTraceRecord");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
