package com.lanbedex.dm.framework.storyboards;

/**
 * One frame of a storyboard as the server sends it: its words, its position in the storyboard and
 * its picture as Base64 content.
 */
public class JSONFrame {

    private String frameID;
    private String words;
    private int position;
    private String pictureContent;

    public String getFrameID() {
        return frameID;
    }

    public String getWords() {
        return words;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The Base64 encoded picture; null or empty when the frame has none.
     */
    public String getPictureContent() {
        return pictureContent;
    }
}
