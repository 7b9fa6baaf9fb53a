/*
 * Hands out one cached pool that creates threads on demand and reuses idle ones, shared by every
 * caller.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for searches run off the main thread (word book and dictionary search).
 */
public class AppExecutors {
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newCachedThreadPool();

    public static ExecutorService getExecutorService() {
        return EXECUTOR_SERVICE;
    }
}
