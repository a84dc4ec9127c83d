package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbedex.dm.framework.db.CodeLookupEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The code tables (code lookups) the server sends: for each collection, e.g. "DMCaseType", the
 * codes with their display values. Kept in memory and in the app's private storage.
 */
public class CodeLookupCollection {

    private static final String PREFERENCES_NAME = "CodeLookupCollection";
    private static final String KEY_COLLECTIONS = "collections";

    private static CodeLookupCollection instance;

    private final SharedPreferences storage;
    private final Map<String, List<CodeLookupEntry>> collections = new HashMap<>();

    private CodeLookupCollection(Context context) {
        storage = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = storage.getString(KEY_COLLECTIONS, null);
        if (json != null) {
            Type type = new TypeToken<Map<String, List<CodeLookupEntry>>>() {
            }.getType();
            Map<String, List<CodeLookupEntry>> stored = new Gson().fromJson(json, type);
            if (stored != null) {
                collections.putAll(stored);
            }
        }
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CodeLookupCollection(context);
        }
    }

    public static CodeLookupCollection getInstance() {
        if (instance == null) {
            throw new RuntimeException("CodeLookupCollection accessed before initialisation.");
        }
        return instance;
    }

    /**
     * Replaces the entries of a collection; they are kept in their order.
     */
    public synchronized void save(String collection, List<CodeLookupEntry> entries) {
        List<CodeLookupEntry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, Comparator.comparingInt(CodeLookupEntry::getOrder));
        collections.put(collection, sorted);
        storage.edit().putString(KEY_COLLECTIONS, new Gson().toJson(collections)).apply();
    }

    /**
     * @return the entries of the collection in their order; empty if there is no such collection
     */
    public synchronized List<CodeLookupEntry> getTable(String collection) {
        List<CodeLookupEntry> entries = collections.get(collection);
        return entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    /**
     * @return the entry of the code; if the collection has none, an entry whose value is the code
     * itself, so that the raw code is shown
     */
    public CodeLookupEntry get(String collection, String code) {
        CodeLookupEntry entry = get(collection, code, true);
        if (entry == null) {
            entry = new CodeLookupEntry();
            entry.setCollection(collection);
            entry.setCode(code);
            entry.setValue(code);
        }
        return entry;
    }

    /**
     * @param nullIfMissing if true, a code the collection lacks gives null instead of an entry
     *                      showing the raw code
     */
    public synchronized CodeLookupEntry get(String collection, String code, boolean nullIfMissing) {
        List<CodeLookupEntry> entries = collections.get(collection);
        if (entries != null && code != null) {
            for (CodeLookupEntry entry : entries) {
                if (code.equals(entry.getCode())) {
                    return entry;
                }
            }
        }
        return nullIfMissing ? null : get(collection, code);
    }

    /**
     * Forgets every code table, e.g. before the tables of another sign-in are saved.
     */
    public synchronized void clearData() {
        collections.clear();
        storage.edit().clear().apply();
    }
}
