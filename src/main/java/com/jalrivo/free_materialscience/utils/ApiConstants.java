package com.jalrivo.free_materialscience.utils;

/**
 * Endpoint names and app identifiers. APP_ID and SUBJECT_ID are sent as appId and sub_appId when a
 * device registers.
 */
public final class ApiConstants {

    public static String APP_ID = "7",
            SUBJECT_ID = "90",
            BRANCH_ID = "4",
            ACCESS_KEY = "YOUR_ACCESS_KEY",
            SUB_TOPIC_ENDPOINT = "getSubTopic",
            CONTENT_ENDPOINT = "getContent",
            UNIT_ENDPOINT = "getUnit",
            VIDEO_ENDPOINT = "eiamVideo",
            SIMILAR_VIDEO_ENDPOINT = "eiamSimilarVideo",
            APP_ICON_ENDPOINT = "appIcon",

            ALL_QUESTIONS_ENDPOINT = "allQuestion",
            SEARCHED_KEYWORD_ENDPOINT = "searchedKeyword",
            FEEDBACK_ENDPOINT = "feedback",
            SEARCH_BRANCH_ENDPOINT = "searchBranch2";






}
