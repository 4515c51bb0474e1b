package com.enterprisehorizons.db.model;

/**
 * Stand-in for the framework's base of the database models.
 */
public abstract class BaseModel {

    /**
     * The model's class name, as model helpers and HibernateDataProcessListener expect it.
     */
    public String getModelName() {
        return getClass().getName();
    }
}
