// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.controlpoint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Network;

/** Runs actions and searches on worker threads. */
public class ControlPoint {
    private final Registry registry;
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "cling-control-point");
            thread.setDaemon(true);
            return thread;
        }
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void execute(ActionCallback callback) {
        executor.execute(callback);
    }

    /** Time between two devices' answers to a search, as SSDP devices answer within its MX delay. */
    static final long ANSWER_DELAY_MILLIS = 100;

    /** Every device on the network answers, and the registry adds those it doesn't know yet. */
    public void search() {
        executor.execute(new Runnable() {
            public void run() {
                for (RemoteDevice device : Network.getDevices()) {
                    try {
                        Thread.sleep(ANSWER_DELAY_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    registry.addDevice(device);
                }
            }
        });
    }
}
