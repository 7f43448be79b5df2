/*
 * Shared path strings for Wearable messages and data items, plus three mode labels. Paths such as
 * send_reply, send_retweet, fetch_profile and profile are matched by prefix in
 * WearDataListenerService, which reads an id from the path's last segment.
 */
package at.maui.bunting;

public class Consts {

    /**
     * TIMELINE_PATH and MENTIONS_PATH name the data items the phone writes in answer to
     * FETCH_TIMELINE and FETCH_MENTIONS.
     */
    public final static String TIMELINE_PATH = "/bunting/timeline";
    public final static String MENTIONS_PATH = "/bunting/mentions";
    public final static String SEND_REPLY_PATH = "/bunting/send_reply";
    public final static String SEND_RETWEET_PATH = "/bunting/send_retweet";
    public final static String WEAR_ERROR_PATH = "/bunting/wear_error";
    public final static String SETUP_PATH = "/bunting/setup";
    public final static String PROFILE_PATH = "/bunting/profile";
    public final static String SEND_TWEET_PATH = "/bunting/send_tweet";
    public static final String FETCH_TIMELINE = "/bunting/fetch_timeline";
    public static final String FETCH_MENTIONS = "/bunting/fetch_mentions";
    public final static String FETCH_TRENDS_PATH = "/bunting/fetch_trends";
    public final static String FETCH_PROFILE = "/bunting/fetch_profile";
    public static final String MODE_REPLY_TO = "reply";
    public static final String MODE_RETWEET = "retweet";
    public static final String MODE_NORMAL = "normal";
}
