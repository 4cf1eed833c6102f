/*
 * Gives every test method its own Robolectric sandbox, so class-level state such as static fields
 * starts from scratch for each test.
 */
package com.taltaro.rentcard;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with a fresh app process for every test: each test gets its own sandbox (class
 * loader), so no static state of the app leaks from one test into the next.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The extra entry names no real class. Its only effect is to make each method's
        // configuration differ, and Robolectric makes a separate sandbox with its own class loader
        // for each distinct configuration.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(method.getDeclaringClass().getName() + "#" + method.getName())
                .build();
    }
}
