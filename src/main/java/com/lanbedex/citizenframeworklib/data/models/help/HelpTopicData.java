/*
 * Carries one help topic (its name, order, questions and tags) and converts it to and from the
 * HelpTopic database row. Scalar fields map one to one. The question and tag lists are stored in
 * the row as JSON text and parsed back with Gson, so both methods must use matching list types.
 */
package com.lanbedex.citizenframeworklib.data.models.help;

import com.lanbedex.citizenframeworklib.data.db.HelpTopic;
import com.lanbedex.citizenframeworklib.data.models.BaseDMData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * Value object for help topic data.
 */
public class HelpTopicData extends BaseDMData<HelpTopic> {
    private String helpTopicID;
    private String name;
    private int order;
    private List<HelpQuestion> questions;
    private List<String> tags;

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public List<HelpQuestion> getHelpQuestions() {
        return questions;
    }

    public List<String> getTags() {
        // Callers never get null here, because a missing tag list comes back empty, whereas
        // getHelpQuestions can still return null.
        return tags != null ? tags : Collections.emptyList();
    }

    @Override
    protected void setDetailsFromDBObject(HelpTopic dbHelpTopic) {
        name = dbHelpTopic.getName();
        helpTopicID = dbHelpTopic.getHelpTopicID();
        order = dbHelpTopic.getOrder();
        Gson gson = new Gson();

        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // HelpQuestion objects rather than generic maps.
        Type questionType = new TypeToken<List<HelpQuestion>>(){}.getType();
        questions = gson.fromJson(dbHelpTopic.getData(), questionType);

        Type tagsType = new TypeToken<List<String>>() {}.getType();
        tags = gson.fromJson(dbHelpTopic.getTags(), tagsType);
    }

    @Override
    protected void assignDetailsToDBObject(HelpTopic dbHelpTopic) {
        dbHelpTopic.setName(name);
        dbHelpTopic.setHelpTopicID(helpTopicID);
        dbHelpTopic.setOrder(order);

        Gson gson = new Gson();
        Type helpQuestionsType = new TypeToken<List<HelpQuestion>>() {}.getType();
        Type tagsType = new TypeToken<List<String>>() {}.getType();
        dbHelpTopic.setData(gson.toJson(questions, helpQuestionsType));
        dbHelpTopic.setTags(gson.toJson(tags, tagsType));
    }
}
