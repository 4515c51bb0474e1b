package com.enterprisehorizons.process;

/**
 * Stand-in for the framework's listener of the processes run by CommonProcessExecutor.
 */
public interface ICommonProcessExecuteListener {

    void beforeExecute(IProcess process);

    void afterExecute(IProcess process);

    void errorExecute(IProcess process, Throwable t);

    /**
     * Called once, after every process has ended.
     */
    void executedAll();
}
