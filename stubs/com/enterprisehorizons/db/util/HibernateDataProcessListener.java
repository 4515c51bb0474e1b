package com.enterprisehorizons.db.util;

import com.enterprisehorizons.excel.IDataProcessListener;
import com.enterprisehorizons.exception.EHRuntimeException;
import com.enterprisehorizons.process.ICommonProcessExecuteListener;
import com.enterprisehorizons.process.IProcess;
import com.enterprisehorizons.util.Logger;
import com.enterprisehorizons.util.Null;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.StatelessSession;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;

/**
 * Stand-in for the framework's HibernateDataProcessListener: loads the rows of one process into the
 * model its helper names, in one transaction, with the session factory of hibernate.cfg.xml.
 */
public class HibernateDataProcessListener implements IDataProcessListener, ICommonProcessExecuteListener {

    private static SessionFactory sessionFactory = null;

    private final IDBModelHelper modelHelper;
    private final List<Field> fields = new ArrayList<Field>();
    private Class<?> modelClass;
    private StatelessSession session;
    private Transaction transaction;

    public HibernateDataProcessListener(IDBModelHelper modelHelper) {
        this.modelHelper = modelHelper;
    }

    private static synchronized SessionFactory getSessionFactory() {
        if (sessionFactory == null) {
            sessionFactory = new Configuration().configure().buildSessionFactory();
        }
        return sessionFactory;
    }

    /**
     * Opens the session and transaction, and deletes the model's existing rows when the helper asks.
     */
    public void beforeExecute(IProcess process) {
        try {
            modelClass = Class.forName(modelHelper.getModelName());
        } catch (ClassNotFoundException e) {
            throw new EHRuntimeException("Model [" + modelHelper.getModelName() + "] does not exist");
        }
        for (Class<?> cls = modelClass; cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (modelHelper.getDefaultFieldMapping().containsKey(field.getName())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        session = getSessionFactory().openStatelessSession();
        transaction = session.beginTransaction();
        if (modelHelper.isDeleteExistingData()) {
            session.createQuery("delete from " + modelHelper.getModelName()).executeUpdate();
        }
    }

    /**
     * Saves one model built from the row; Null.NULL and empty values are stored as null.
     */
    public void processData(Object[] row) {
        try {
            Object model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : fields) {
                Object value = modelHelper.getModelFieldValue(row, field.getName());
                field.set(model, value == Null.NULL || value == null || value.toString().trim().isEmpty() ? null : toType(value.toString().trim(), field.getType()));
            }
            session.insert(model);
        } catch (ReflectiveOperationException e) {
            throw new EHRuntimeException("Error [" + e + "] occurred while creating the model [" + modelHelper.getModelName() + "]");
        }
    }

    private static Object toType(String value, Class<?> type) {
        if (type == Long.class || type == long.class) return Long.valueOf(value);
        if (type == Integer.class || type == int.class) return Integer.valueOf(value);
        if (type == Double.class || type == double.class) return Double.valueOf(value);
        return value;
    }

    /**
     * Commits the rows of the process.
     */
    public void afterExecute(IProcess process) {
        transaction.commit();
        session.close();
    }

    /**
     * Rolls the rows of the process back.
     */
    public void errorExecute(IProcess process, Throwable t) {
        Logger.error("Error [" + t + "] occurred while loading [" + process + "], rolled back", HibernateDataProcessListener.class);
        if (transaction != null && transaction.isActive()) transaction.rollback();
        if (session != null && session.isOpen()) session.close();
    }

    public void executedAll() {
    }
}
