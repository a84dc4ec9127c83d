/*
 * Turns the "programs" array of a server reply into Program rows tied to one related item and
 * saves them as one batch. Each entry goes through Gson into ProgramData, gets the related ID,
 * type and raw customData text, then is copied into a new Program.
 */
package com.lanbedex.citizenframeworklib.data.models;

import com.lanbedex.citizenframeworklib.data.db.Program;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the "programs" of a submitted form or application from the server's JSON.
 */
public final class ProgramsLoader {

    private ProgramsLoader() {
    }

    /**
     * Each entry of json's "programs" array is stored as a program of the related item.
     */
    public static void savePrograms(JSONObject json, String relatedID, String relatedType,
                                    CitizenDataAccess citizenDataAccess) throws JSONException {
        // Throws JSONException when "programs" is absent or not an array.
        JSONArray programsJSON = json.getJSONArray("programs");
        Gson gson = new Gson();
        List<Program> programs = new ArrayList<>();
        for (int i = 0; i < programsJSON.length(); i++) {
            JSONObject programJSON = programsJSON.getJSONObject(i);
            ProgramData programData = gson.fromJson(programJSON.toString(), ProgramData.class);
            programData.setRelatedID(relatedID);
            programData.setRelatedType(relatedType);
            JSONArray customData = programJSON.optJSONArray("customData");
            programData.setCustomData(customData != null ? customData.toString() : null);
            Program program = new Program();
            programData.assignDetailsToDBObject(program);
            programs.add(program);
        }
        // Reached only once every entry is built, so a non-object entry throws before anything is
        // saved.
        citizenDataAccess.savePrograms(programs);
    }
}
