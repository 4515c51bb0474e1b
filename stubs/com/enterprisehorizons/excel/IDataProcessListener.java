package com.enterprisehorizons.excel;

/**
 * Stand-in for the framework's listener that CSVDataProcessor hands each row to.
 */
public interface IDataProcessListener {

    void processData(Object[] row);
}
