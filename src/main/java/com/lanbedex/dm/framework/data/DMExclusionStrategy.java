package com.lanbedex.dm.framework.data;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.j256.ormlite.dao.ForeignCollection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Keeps Gson away from the database plumbing of the objects it reads and writes: foreign
 * collections are loaded by ORMLite, never from or to JSON, and fields marked {@link DMExclude}
 * are left out.
 */
public class DMExclusionStrategy implements ExclusionStrategy {

    /**
     * Marks a field that Gson neither writes nor reads.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface DMExclude {
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(DMExclude.class) != null
                || ForeignCollection.class.isAssignableFrom(field.getDeclaredClass());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return ForeignCollection.class.isAssignableFrom(clazz);
    }
}
