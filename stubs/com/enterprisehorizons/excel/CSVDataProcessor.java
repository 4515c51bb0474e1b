package com.enterprisehorizons.excel;

import com.enterprisehorizons.exception.EHRuntimeException;
import com.enterprisehorizons.process.ICommonProcessExecuteListener;
import com.enterprisehorizons.process.IProcess;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * Stand-in for the framework's CSVDataProcessor: a process that reads a CSV file row by row with
 * commons-csv and hands each row to its data-process listener.
 */
public class CSVDataProcessor implements IProcess {

    private final String fileName;
    private final Character delimiter;
    private final int noOfRows;
    private final int noOfHeaderRows;
    private IDataProcessListener dataProcessListener;
    private ICommonProcessExecuteListener processExecuteListener;
    private boolean isTriggerChildProcesses;

    /**
     * @param delimiter      the column delimiter, a comma when null.
     * @param noOfRows       the most data rows to read, all when negative.
     * @param noOfHeaderRows the rows skipped at the top of the file.
     */
    public CSVDataProcessor(String fileName, Character delimiter, int noOfRows, int noOfHeaderRows) {
        this.fileName = fileName;
        this.delimiter = delimiter;
        this.noOfRows = noOfRows;
        this.noOfHeaderRows = noOfHeaderRows;
    }

    public void setDataProcessListener(IDataProcessListener dataProcessListener) {
        this.dataProcessListener = dataProcessListener;
    }

    /**
     * Told before, after and on error of this process.
     */
    public void setProcessExecuteListener(ICommonProcessExecuteListener processExecuteListener) {
        this.processExecuteListener = processExecuteListener;
    }

    /**
     * This stand-in starts no child processes, whatever the flag.
     */
    public void setIsTriggerChildProcesses(boolean isTriggerChildProcesses) {
        this.isTriggerChildProcesses = isTriggerChildProcesses;
    }

    /**
     * An error is told to the process-execute listener, then thrown on.
     */
    public void execute() {
        CSVFormat format = CSVFormat.DEFAULT.builder().setDelimiter(delimiter == null ? ',' : delimiter).build();
        try (Reader reader = new FileReader(fileName)) {
            if (processExecuteListener != null) processExecuteListener.beforeExecute(this);
            long rowNo = 0;
            for (CSVRecord record : format.parse(reader)) {
                if (noOfRows >= 0 && rowNo >= noOfHeaderRows + (long) noOfRows) break;
                if (rowNo++ >= noOfHeaderRows && dataProcessListener != null) dataProcessListener.processData(record.values());
            }
            if (processExecuteListener != null) processExecuteListener.afterExecute(this);
        } catch (IOException | RuntimeException e) {
            if (processExecuteListener != null) processExecuteListener.errorExecute(this, e);
            throw e instanceof RuntimeException ? (RuntimeException) e : new EHRuntimeException(e.getLocalizedMessage());
        }
    }

    public String toString() {
        return fileName;
    }
}
