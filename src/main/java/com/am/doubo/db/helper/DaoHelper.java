/*
 * Generic data-access helper for entity type T, built on the shared session from DaoManager. It
 * offers insert, bulk insert-or-replace inside one transaction, update, delete, delete-all and
 * load-all. The entity class is found by reflection from the generic superclass, so it must be a
 * direct subclass with a concrete type argument, such as class X extends DaoHelper<Video>. Most
 * methods catch exceptions and return false, but insert and listAll let them propagate.
 */
package com.am.doubo.db.helper;

import android.content.Context;

import com.am.doubo.db.manager.DaoManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class DaoHelper<T> {
    /**
     * This holds the resolved entity class, filled lazily by getClazz and reused afterwards.
     */
    private Class<T> clazz;
    private DaoManager manager;

    public DaoHelper(Context context) {
        manager = DaoManager.getInstance(context);
    }

    @SuppressWarnings("unchecked")
    private Class<T> getClazz() {
        if (clazz == null) {
            Type superClass = getClass().getGenericSuperclass();
            // Index 0 is the first type argument of the direct superclass. If this is not a direct
            // subclass, the cast to ParameterizedType fails. deleteAll reports that failure as
            // false, while listAll throws it.
            Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            clazz = (Class<T>) type;
        }
        return clazz;
    }

    public boolean delete(T t) {
        try {
            manager.getDaoSession().delete(t);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteAll() {
        try {
            manager.getDaoSession().deleteAll(getClazz());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean insert(T t) {
        // Success means the returned row id is not -1. Exceptions are not caught here.
        return manager.getDaoSession().insert(t) != -1;
    }

    public boolean insertList(final List<T> list) {
        boolean flag = false;
        try {
            // All rows go in one transaction. If any insertOrReplace throws, the batch does not
            // commit and the method returns false. An empty list returns true, and rows whose keys
            // already exist are overwritten.
            manager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (T t : list) {
                        manager.getDaoSession().insertOrReplace(t);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<T> listAll() {
        return manager.getDaoSession().loadAll(getClazz());
    }

    public boolean update(T t) {
        try {
            manager.getDaoSession().update(t);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
