package com.enterprisehorizons.db.util;

import java.util.Map;

/**
 * Stand-in for the framework's IDBModelHelper: tells HibernateDataProcessListener which model a
 * row of data fills, and how.
 */
public interface IDBModelHelper {

    /**
     * The value of the model field taken from the row, Null.NULL for a value given as null.
     */
    Object getModelFieldValue(Object[] data, String field);

    /**
     * The class name of the model.
     */
    String getModelName();

    /**
     * The model fields to fill, keyed by field name.
     */
    Map<String, Integer> getDefaultFieldMapping();

    /**
     * Whether the model's existing rows are deleted before the data is loaded.
     */
    boolean isDeleteExistingData();
}
