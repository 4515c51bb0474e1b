package com.enterprisehorizons.excel;

import com.enterprisehorizons.exception.EHRuntimeException;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * Stand-in for the framework's CSVFile: the rows of a CSV text or file, each a String[], parsed by
 * commons-csv.
 */
public class CSVFile implements Enumeration<String[]> {

    private final Iterator<CSVRecord> rows;

    /**
     * @param csv    the CSV text itself when isText, else the name of the file to read.
     * @param isText whether csv is the text or a file name.
     */
    public CSVFile(String csv, boolean isText) {
        try (Reader reader = isText ? new StringReader(csv) : new FileReader(csv)) {
            rows = CSVFormat.DEFAULT.parse(reader).getRecords().iterator();
        } catch (IOException e) {
            throw new EHRuntimeException("Error [" + e.getLocalizedMessage() + "] occurred while reading the CSV");
        }
    }

    public boolean hasMoreElements() {
        return rows.hasNext();
    }

    public String[] nextElement() {
        return rows.next().values();
    }
}
