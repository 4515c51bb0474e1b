package com.enterprisehorizons.process;

/**
 * Stand-in for the framework's IProcess: a unit of work run by CommonProcessExecutor.
 */
public interface IProcess {

    void execute();
}
