package com.lanbedex.dm.framework.db;


/**
 * A type of note, as the server's configuration lists them keyed by reference. Read from JSON by
 * Gson.
 */
public class NoteType {

    private String name;

    public String getName() {
        return name;
    }
}
