package com.lanbedex.dm.framework.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.j256.ormlite.dao.ForeignCollection;

/**
 * Keeps Gson away from the database plumbing of the objects it reads and writes: foreign
 * collections are loaded by ORMLite, never from or to JSON.
 */
public class DMExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return ForeignCollection.class.isAssignableFrom(field.getDeclaredClass());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return ForeignCollection.class.isAssignableFrom(clazz);
    }
}
