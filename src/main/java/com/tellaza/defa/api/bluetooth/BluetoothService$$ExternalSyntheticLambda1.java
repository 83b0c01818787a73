/*
 * Runnable that BluetoothService posts to its Bluetooth looper for one of two lifecycle steps,
 * chosen by variant. Variant 0 builds the service's Bluetooth object graph from providers layered
 * on the application's component and stores it in bluetoothComponent. It then calls onCreate on
 * each registered callback, passing the Bluetooth scheduler. Any other variant calls onDestroy on
 * each callback and logs the fact. Because both tasks go through the same looper, setup and
 * teardown run in the order they were posted.
 */
package com.tellaza.defa.api.bluetooth;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.utility.Data$Builder;
import com.tellaza.defa.utility.WorkLauncherImpl;

import dagger.internal.DoubleCheck;

import java.util.ArrayList;

import javax.inject.Provider;

public final class BluetoothService$$ExternalSyntheticLambda1 implements Runnable {
    // 0: service created, 1: service destroyed
    public final int variant;
    public final BluetoothService service;

    /**
     * i selects the branch: 0 for setup, and any other value for teardown.
     */
    public BluetoothService$$ExternalSyntheticLambda1(BluetoothService bluetoothService, int i) {
        this.variant = i;
        this.service = bluetoothService;
    }

    @Override
    public final void run() {
        ArrayList<BluetoothService$ServiceLifecycleCallback> collection;
        switch (this.variant) {
            case 0:
                // Builds the Bluetooth component graph, then notifies the callbacks
                BluetoothService bluetoothService = this.service;
                int i = BluetoothService.initFlag;
                AppModule appModule = new AppModule(26, false);
                appModule.application = bluetoothService;
                DEFALinkApplication application = (DEFALinkApplication) bluetoothService.getApplication();
                DaggerAppComponent component = application.appComponent;
                // Throws NullPointerException at this point if the application's appComponent is
                // still null.
                component.getClass();
                Environment environment = new Environment();
                environment.name = component;
                environment.apiBaseUrl = new AppModule(component, 28);
                // DoubleCheck.provider makes get() build the value once and return the cached
                // instance after that, so each wrapped provider acts as a singleton within this
                // graph.
                Provider provider = DoubleCheck.provider(new AppModule(appModule, 27));
                environment.webBaseUrl = DoubleCheck.provider(new Data$Builder(appModule, provider));
                Provider provider2 = DoubleCheck.provider(new Data$Builder(appModule, 22));
                environment.webApiUrl = provider2;
                Provider provider3 = (Provider) environment.webBaseUrl;
                WorkLauncherImpl workLauncherImpl = new WorkLauncherImpl();
                workLauncherImpl.processor = provider3;
                workLauncherImpl.workTaskExecutor = provider2;
                // The launcher holds the cached providers made above, so it shares their instances
                // instead of building new ones.
                Provider provider4 = DoubleCheck.provider(workLauncherImpl);
                Data$Builder builder = new Data$Builder(component, 23);
                AppModule appModule2 = (AppModule) environment.apiBaseUrl;
                Provider webBaseUrl = (Provider) environment.webBaseUrl;
                Provider webApiUrl = (Provider) environment.webApiUrl;
                // environment2 gathers the module, the component-based factory and the shared
                // providers. Wrapped in DoubleCheck, it becomes the provider that BluetoothApi is
                // taken from.
                Environment environment2 = new Environment();
                environment2.name = appModule;
                environment2.apiBaseUrl = appModule2;
                environment2.webBaseUrl = webBaseUrl;
                environment2.webApiUrl = webApiUrl;
                environment2.lostPasswordUrl = provider4;
                environment2.localBaseUrl = builder;
                environment.lostPasswordUrl = DoubleCheck.provider(environment2);
                environment.localBaseUrl = DoubleCheck.provider(new StartStopTokens(appModule, (Provider) environment.webBaseUrl));
                // Assigned before any callback runs, so callbacks can already read the component.
                bluetoothService.bluetoothComponent = environment;
                // Calling get() builds and caches the BluetoothApi now, and later get() calls
                // return this same instance.
                BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) environment.lostPasswordUrl).get();
                collection = bluetoothService.callbacks;
                // Callbacks must not add or remove entries during this loop, or the ArrayList
                // iterator throws ConcurrentModificationException.
                for (BluetoothService$ServiceLifecycleCallback create : collection) {
                    create.onCreate(bluetoothService.bluetoothScheduler);
                }
                return;
            default:
                // Every variant other than 0 lands here.
                collection = this.service.callbacks;
                for (BluetoothService$ServiceLifecycleCallback destroy : collection) {
                    destroy.onDestroy();
                }
                Journal.log("Calling destroy on modules");
                return;
        }
    }
}
