package com.jalrivo.free_materialscience.model;

/**
 * Plain data holder for one quiz question: its topic, text, four options and answer. The
 * no-argument constructor gives every string field a non-null empty value; count starts at 0.
 */
public final class ContentItem {
    public String topicId;
    public String question;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String answer;
    public int count=0;

    public ContentItem() {
        topicId = "";
        question = "";
        optionA = "";
        optionB = "";
        optionC = "";
        optionD = "";
        answer = "";
    }

    /**
     * Stores each argument as given, so any null passed in stays null.
     */
    public ContentItem(String topicId, String question, String optionA,
                       String optionB, String optionC, String optionD, String answer) {
        this.topicId = topicId;
        this.question = question;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.answer = answer;

    }


}
