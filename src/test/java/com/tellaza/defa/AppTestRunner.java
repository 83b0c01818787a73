package com.tellaza.defa;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Arrays;

import playservices.PlayServicesOnThePhone;

/**
 * Robolectric on a phone with Google Play services (the stand-in PlayServicesOnThePhone), loading
 * the kotlin packages in its sandbox too. The app's kotlin.io.CloseableKt
 * takes and calls Android classes; loaded outside the sandbox, as Robolectric loads kotlin.*, it
 * would see other Android classes than its callers do, and a call to it fails with a LinkageError.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        // Robolectric shares a sandbox between equal configurations and leaves packagesToNotAcquire
        // out of the comparison: a class of its own keeps these tests out of other tests' sandbox.
        builder.doNotAcquireClass(AppTestRunner.class);
        return builder.build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] withPlayServices = Arrays.copyOf(shadows, shadows.length + 1);
        withPlayServices[shadows.length] = PlayServicesOnThePhone.class;
        return withPlayServices;
    }
}
