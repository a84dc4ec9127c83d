/*
 * Holds one help question with its answer, reference, display order and a nullable top-question
 * flag, and lets it move between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form a matched pair over the same six fields. CREATOR is how the platform reaches
 * that constructor when it rebuilds an instance.
 */
package com.lanbedex.citizenframeworklib.data.models.help;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Help question value object.
 */
public class HelpQuestion implements Parcelable {
    private String helpQuestionID;
    private String helpQuestionReference;
    private String question;
    private String answer;
    /**
     * Boxed so that a missing flag stays null instead of defaulting to false.
     */
    private Boolean topQuestionInd;
    private int order;


    /**
     * Reads must follow writeToParcel exactly in order and type: four strings, the int order, then
     * the top-question flag as a nullable value.
     * Any change to one side needs the same change to the other.
     */
    public HelpQuestion(Parcel inParcel) {
        helpQuestionID = inParcel.readString();
        helpQuestionReference = inParcel.readString();
        question = inParcel.readString();
        answer = inParcel.readString();
        order = inParcel.readInt();
        topQuestionInd = (Boolean) inParcel.readValue(Boolean.class.getClassLoader());
    }

    public String getHelpQuestionID() {
        return helpQuestionID;
    }

    public void setHelpQuestionID(String helpQuestionID) {
        this.helpQuestionID = helpQuestionID;
    }

    public String getHelpQuestionReference() {
        return helpQuestionReference;
    }

    public void setHelpQuestionReference(String helpQuestionReference) {
        this.helpQuestionReference = helpQuestionReference;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Can return null, and unboxing it straight into a boolean would then throw a
     * NullPointerException.
     */
    public Boolean isTopQuestionInd() {
        return topQuestionInd;
    }

    public void setTopQuestionInd(Boolean topQuestionInd) {
        this.topQuestionInd = topQuestionInd;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(helpQuestionID);
        dest.writeString(helpQuestionReference);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(order);
        // Unlike a primitive write, writeValue records a type marker, so readValue restores a null
        // flag as null.
        dest.writeValue(topQuestionInd);
    }

    /**
     * Must stay public, static and named CREATOR for the Parcel machinery to find it;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<HelpQuestion> CREATOR = new Parcelable.Creator<HelpQuestion>() {
        @Override
        public HelpQuestion createFromParcel(Parcel parcel) {
            return new HelpQuestion(parcel);
        }

        @Override
        public HelpQuestion[] newArray(int size) {
            // Only allocates the array; its slots start out null.
            return new HelpQuestion[size];
        }
    };
}
