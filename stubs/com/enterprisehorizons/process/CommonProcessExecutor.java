package com.enterprisehorizons.process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the framework's CommonProcessExecutor: runs the processes on a fixed number of
 * threads and tells its listeners of each.
 */
public class CommonProcessExecutor {

    private final IProcess[] processes;
    private final int noOfThreads;
    private final List<ICommonProcessExecuteListener> listeners = new CopyOnWriteArrayList<ICommonProcessExecuteListener>();

    public CommonProcessExecutor(IProcess[] processes, int noOfThreads) {
        this.processes = processes;
        this.noOfThreads = noOfThreads;
    }

    public void addListener(ICommonProcessExecuteListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns when all processes have ended, after executedAll has been told.
     */
    public void execute() {
        final ExecutorService executor = Executors.newFixedThreadPool(noOfThreads);
        for (final IProcess process : processes) {
            executor.execute(() -> {
                try {
                    for (ICommonProcessExecuteListener listener : listeners) listener.beforeExecute(process);
                    process.execute();
                    for (ICommonProcessExecuteListener listener : listeners) listener.afterExecute(process);
                } catch (Throwable t) {
                    for (ICommonProcessExecuteListener listener : listeners) listener.errorExecute(process, t);
                }
            });
        }
        executor.shutdown();
        try {
            executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (ICommonProcessExecuteListener listener : listeners) listener.executedAll();
    }
}
