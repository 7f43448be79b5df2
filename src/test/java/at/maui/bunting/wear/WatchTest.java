/*
 * Exercises the watch activities against a FakePhone service that setUp builds fresh for each
 * test, right after DataLayer.reset. Tests plant data items as the phone would with put, start
 * activities with start, move through the tweet grid with tap and answer the speech recognizer
 * with speak. They then wait with Harness.until for exact message strings in FakePhone's list. The
 * main looper is advanced by hand with idleFor wherever a countdown or a confirmation delay has to
 * run out.
 */
package at.maui.bunting.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.FragmentGridPagerAdapter;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.widget.TextView;

import at.maui.bunting.Harness;
import at.maui.bunting.R;
import at.maui.bunting.wear.ui.activity.ProfileActivity;
import at.maui.bunting.wear.ui.activity.TweetActivity;
import at.maui.bunting.wear.ui.activity.TweetListActivity;
import at.maui.bunting.wear.ui.adapter.LoadViewPagerAdapter;
import at.maui.bunting.wear.ui.adapter.TweetListGridPagerAdapter;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The watch's jobs, the phone played by a FakePhone node of the data layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BuntingWearApp.class)
public class WatchTest {

    /**
     * One test destroys this service before sending and then expects the "No connection."
     * confirmation.
     */
    private ServiceController<FakePhone> phone;

    @Before
    public void setUp() {
        // The reset comes before the phone is built, so each test's FakePhone and data items start
        // after it.
        DataLayer.reset();
        phone = Robolectric.buildService(FakePhone.class).create();
    }

    private void waitForMessage(String message) {
        // The match is on the whole string, so path, separating space and payload must all agree;
        // a request without a payload is written with its trailing space.
        Harness.until(() -> phone.get().messages.contains(message));
    }

    /** Puts an item as the phone does, with one tweet of bob's. */
    private static void put(String path, long fetchedAt, DataMap tweet) {
        // The item holds fetched_at, a one-element "tweets" list and an 8 by 8 bitmap asset under
        // "1002_avatar", the key carrying the id of bob's tweet.
        PutDataMapRequest put = PutDataMapRequest.create(path);
        put.getDataMap().putLong("fetched_at", fetchedAt);
        put.getDataMap().putDataMapArrayList("tweets", new ArrayList<>(Collections.singletonList(tweet)));
        PutDataRequest request = put.asPutDataRequest();
        request.putAsset("1002_avatar", at.maui.bunting.Utils.createAssetFromBitmap(
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Wearable.DataApi.putDataItem(new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).build(), request);
        Harness.until(() -> true);
    }

    private static DataMap bobsTweet() {
        DataMap tweet = new DataMap();
        tweet.putLong("id", 1002);
        tweet.putLong("user_id", 102);
        tweet.putString("user_screenname", "bob");
        tweet.putString("user_name", "Bob Builder");
        tweet.putString("text", "lunch on Friday?");
        // Created 60000 ms earlier, so the list shows "1 minute ago" in the first test.
        tweet.putLong("created_at", System.currentTimeMillis() - 60000);
        return tweet;
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume before Harness.until is called.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Harness.until(() -> true);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the grid's page at the column and taps its action. */
    private static Intent tap(Activity activity, int column) {
        GridViewPager pager = activity.findViewById(R.id.pager);
        // Waiting for a FragmentGridPagerAdapter skips the loading adapter, so the tweet pages
        // exist before a column is chosen. In the tweet list, column 1 leads to a reply, 2 to a
        // retweet and 3 to the profile; on the profile screen, column 1 opens the profile on the
        // phone.
        Harness.until(() -> pager.getAdapter() instanceof FragmentGridPagerAdapter);
        pager.setCurrentItem(0, column);
        activity.findViewById(R.id.actionButton).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static TweetActivity speak(Intent intent, String words, int resultCode) {
        TweetActivity activity = start(TweetActivity.class, intent);
        // TweetActivity must have asked for speech at once; the words come back as a one-element
        // EXTRA_RESULTS list with the given result code.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(activity).receiveResult(speech, resultCode, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words))));
        return activity;
    }

    @Test
    public void timelineIsAskedForWhileLoadingThenShown() {
        TweetListActivity activity = start(TweetListActivity.class, new Intent());
        // The empty payload gives the trailing space; the pager still shows the loading adapter
        // until an item arrives.
        waitForMessage("/bunting/fetch_timeline ");
        GridViewPager pager = activity.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof LoadViewPagerAdapter);

        put("/bunting/timeline", System.currentTimeMillis(), bobsTweet());
        Harness.until(() -> pager.getAdapter() instanceof TweetListGridPagerAdapter);
        assertEquals("@bob", text(activity, R.id.screenName));
        assertEquals("lunch on Friday?", text(activity, R.id.tweetText));
        // Follows from created_at being 60000 ms in the past.
        assertEquals("1 minute ago", text(activity, R.id.ago));
    }

    @Test
    public void timelineKeepsUpdatingAfterRestartAndRecreation() {
        put("/bunting/timeline", System.currentTimeMillis(), bobsTweet());
        ActivityController<TweetListActivity> screen = Robolectric.buildActivity(TweetListActivity.class, new Intent()).setup();
        Harness.until(() -> screen.get().findViewById(R.id.tweetText) != null);

        // After the restart, the second put with new text must still reach the same activity, so
        // its updates are expected to survive pause and stop.
        screen.pause().stop().restart().resume();
        Harness.until(() -> true);
        DataMap tweet = bobsTweet();
        tweet.putString("text", "moved to Saturday");
        put("/bunting/timeline", System.currentTimeMillis(), tweet);
        Harness.until(() -> "moved to Saturday".equals(text(screen.get(), R.id.tweetText)));

        // recreate gives a new activity instance, so screen.get() is read again, and the updated
        // text must come from the stored item without another put.
        screen.recreate();
        Harness.until(() -> screen.get().findViewById(R.id.tweetText) != null);
        assertEquals("moved to Saturday", text(screen.get(), R.id.tweetText));
    }

    @Test
    public void cachedMentionsAreShownWithoutAsking() {
        put("/bunting/mentions", System.currentTimeMillis(), bobsTweet());
        TweetListActivity activity = start(TweetListActivity.class, new Intent()
                .putExtra(TweetListActivity.EXTRA_RESOURCE, "/bunting/mentions")
                .putExtra(TweetListActivity.EXTRA_REQUEST, "/bunting/fetch_mentions"));
        Harness.until(() -> activity.findViewById(R.id.tweetText) != null);
        assertEquals("Bob Builder", text(activity, R.id.fullName));
        // A fresh cached item must be shown without any fetch message going to the phone.
        assertTrue(phone.get().messages.isEmpty());
    }

    @Test
    public void staleCacheIsAskedForAgain() {
        // 301000 ms is five minutes and one second; this age must count as stale, while an item
        // put just now counts as fresh.
        put("/bunting/timeline", System.currentTimeMillis() - 301000, bobsTweet());
        TweetListActivity activity = start(TweetListActivity.class, new Intent());
        waitForMessage("/bunting/fetch_timeline ");
        assertTrue(((GridViewPager) activity.findViewById(R.id.pager)).getAdapter() instanceof LoadViewPagerAdapter);
    }

    @Test
    public void spokenTweetIsSentAfterTheCountdown() {
        // The spoken words become punctuation: "full stop" gives ".", "hashtag wear" gives "#wear"
        // and "question mark" gives "?".
        TweetActivity activity = speak(new Intent(), "hello world full stop hashtag wear question mark", Activity.RESULT_OK);
        assertEquals("hello world. #wear?", text(activity, R.id.tweetPreview));

        // Eight seconds of looper time let the send countdown run out before the message is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForMessage("/bunting/send_tweet hello world. #wear?");
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals("Tweet sent.", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        // One more second must be enough for TweetActivity to be finishing after the confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPhoneTheTweetFailsAndCancelledSpeechCloses() {
        // With the phone service destroyed, the send fails; the activity has to stay open after
        // the "No connection." confirmation.
        phone.destroy();
        TweetActivity activity = speak(new Intent(), "hello", Activity.RESULT_OK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Harness.until(() -> true);
        Intent failure = shadowOf(activity).getNextStartedActivity();
        assertEquals("No connection.", failure.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        assertTrue(!activity.isFinishing());

        // Cancelled speech must finish the activity straight away, with no countdown.
        assertTrue(speak(new Intent(), "", Activity.RESULT_CANCELED).isFinishing());
    }

    @Test
    public void replyIsSpokenCancelledThenSent() {
        put("/bunting/timeline", System.currentTimeMillis(), bobsTweet());
        TweetActivity reply = speak(tap(start(TweetListActivity.class, new Intent()), 1), "see you there", Activity.RESULT_OK);
        assertEquals("Reply", text(reply, R.id.title));
        // A reply is prefixed with the author's handle, "@bob ".
        assertEquals("@bob see you there", text(reply, R.id.tweetPreview));

        // Cancelling stops the countdown: eight seconds pass with nothing sent, and the send
        // control is shown again so the tweet can be sent by hand.
        reply.findViewById(R.id.cancelContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Harness.until(() -> true);
        assertTrue(phone.get().messages.isEmpty());
        assertEquals(View.VISIBLE, reply.findViewById(R.id.sendContainer).getVisibility());
        reply.findViewById(R.id.sendContainer).performClick();
        // The reply path carries the tweet id 1002 that the reply answers.
        waitForMessage("/bunting/send_reply/1002 @bob see you there");
    }

    @Test
    public void retweetSendsTheTweetWithoutSpeech() {
        put("/bunting/timeline", System.currentTimeMillis(), bobsTweet());
        // A retweet intent is started directly, without speak, because no speech is asked for; the
        // preview is the original text.
        TweetActivity retweet = start(TweetActivity.class, tap(start(TweetListActivity.class, new Intent()), 2));
        assertEquals("lunch on Friday?", text(retweet, R.id.tweetPreview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        waitForMessage("/bunting/send_retweet/1002 lunch on Friday?");
    }

    @Test
    public void profileIsAskedForShownAndOpenedOnThePhone() {
        put("/bunting/timeline", System.currentTimeMillis(), bobsTweet());
        Intent intent = tap(start(TweetListActivity.class, new Intent()), 3);
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class, intent).setup();
        ProfileActivity profile = screen.get();
        // The profile is fetched by user_id 102, not by the tweet id.
        waitForMessage("/bunting/fetch_profile/102 ");

        PutDataMapRequest put = PutDataMapRequest.create("/bunting/profile/102");
        put.getDataMap().putLong("fetched_at", System.currentTimeMillis());
        put.getDataMap().putLong("id", 102);
        put.getDataMap().putString("screen_name", "bob");
        put.getDataMap().putInt("followers", 2);
        // The profile item is put through the activity's own client and must be shown without a
        // restart.
        Wearable.DataApi.putDataItem(profile.getGoogleApiClient(), put.asPutDataRequest());
        Harness.until(() -> profile.findViewById(R.id.screenName) != null);
        assertEquals("@bob", text(profile, R.id.screenName));
        assertEquals("2", text(profile, R.id.followerCount));

        // After recreation, the profile must come from the stored item without a second put.
        screen.recreate();
        Harness.until(() -> screen.get().findViewById(R.id.screenName) != null);
        assertEquals("@bob", text(screen.get(), R.id.screenName));
        tap(screen.get(), 1);
        // Opening on the phone sends the profile path with an empty payload.
        waitForMessage("/bunting/profile/102 ");
    }
}
