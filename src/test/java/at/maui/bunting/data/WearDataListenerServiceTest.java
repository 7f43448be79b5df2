/*
 * Tests WearDataListenerService by acting as the watch. Each test sends a message path through the
 * Wearable message API, then checks what the service did: a tweet on the server's timeline, a data
 * item the watch can read, a started activity or a log entry. setUp clears the data layer, signs
 * in, creates the service and connects the watch client, in that order. send, item and newest wrap
 * the blocking calls so tests can poll them in Harness.until.
 */
package at.maui.bunting.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import at.maui.bunting.Harness;
import at.maui.bunting.ui.activity.MyActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataLayer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import twitter4j.Paging;
import twitter4j.Status;

/** The phone's jobs, each a message from the watch reaching the created service. */
@RunWith(RobolectricTestRunner.class)
public class WearDataListenerServiceTest {

    private Application app;
    private WearDataListenerService service;
    private GoogleApiClient watch;

    @Before
    public void setUp() throws Exception {
        // DataLayer is static state, so items left by an earlier test are cleared first.
        DataLayer.reset();
        app = RuntimeEnvironment.getApplication();
        // Signing in before the service is created means its injected Twitter is built with the
        // stored token.
        Harness.signIn(app);
        service = Robolectric.buildService(WearDataListenerService.class).create().get();
        watch = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        // The client is connected before any send.
        watch.blockingConnect();
    }

    private void send(String path, String payload) {
        send(path, payload.getBytes());
    }

    private void send(String path, byte[] payload) {
        // Looked up on every send, with the first connected node taken as the phone.
        String phone = Harness.await(Wearable.NodeApi.getConnectedNodes(watch)).getNodes().get(0).getId();
        // Only delivery is asserted here, and callers wait for the service's work themselves.
        assertTrue(Harness.await(Wearable.MessageApi.sendMessage(watch, phone, path, payload)).getStatus().isSuccess());
    }

    private DataItem item(String path) {
        DataItemBuffer items = Harness.await(Wearable.DataApi.getDataItems(watch, Uri.parse("wear://" + path)));
        // Null when nothing is stored at the path, so until can poll for the item to appear.
        return items.getCount() == 0 ? null : items.get(0);
    }

    private Status newest() {
        try {
            // Paging(1, 1) asks for page 1 with one status, the newest. Failures become
            // AssertionError, so the lambdas given to until need no checked exception.
            return service.twitter.getHomeTimeline(new Paging(1, 1)).get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void sendTweetReplyAndRetweetPostThePayload() {
        send("/bunting/send_tweet", "Hello from the watch");
        // The payload bytes become the tweet text.
        Harness.until(() -> newest().getText().equals("Hello from the watch"));

        send("/bunting/send_reply/1004", "@dave here they are");
        Harness.until(() -> newest().getText().equals("@dave here they are"));
        // The id after the last slash becomes the status being replied to.
        assertEquals(1004, newest().getInReplyToStatusId());

        send("/bunting/send_retweet/1009", "Sunset over the Danube tonight.");
        Harness.until(() -> newest().isRetweet());
        // The check is on the retweeted status's id, taken from the path.
        assertEquals(1009, newest().getRetweetedStatus().getId());
    }

    @Test
    public void fetchTimelineAndMentionsPutFiveTweetsWithTheirImages() throws Exception {
        send("/bunting/fetch_timeline", "");
        // The service answers by putting a data item rather than by replying to the message.
        Harness.until(() -> item("/bunting/timeline") != null);
        List<Status> home = service.twitter.getHomeTimeline(new Paging(1, 5));
        DataItem timeline = item("/bunting/timeline");
        ArrayList<DataMap> tweets = DataMap.fromByteArray(timeline.getData()).getDataMapArrayList("tweets");
        // Expect five maps whose ids and screen names follow the first five home statuses in
        // order, each with an asset keyed by the status id plus _avatar.
        assertEquals(5, tweets.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(home.get(i).getId(), tweets.get(i).getLong("id"));
            assertEquals(home.get(i).getUser().getScreenName(), tweets.get(i).getString("user_screenname"));
            assertTrue(timeline.getAssets().containsKey(home.get(i).getId() + "_avatar"));
        }

        send("/bunting/fetch_mentions", "");
        Harness.until(() -> item("/bunting/mentions") != null);
        DataItem mentions = item("/bunting/mentions");
        DataMap first = DataMap.fromByteArray(mentions.getData()).getDataMapArrayList("tweets").get(0);
        // The first map in the item matches the first status of getMentionsTimeline.
        assertEquals(service.twitter.getMentionsTimeline().get(0).getId(), first.getLong("id"));
        // dave has no banner and tweet 1007 no media: no background, but the avatar
        assertTrue(mentions.getAssets().containsKey("1007_avatar"));
        assertFalse(mentions.getAssets().containsKey("1007_bg"));
        // Status 1008, by contrast, does carry its _bg asset.
        assertTrue(mentions.getAssets().containsKey("1008_bg"));
    }

    @Test
    public void fetchProfilePutsTheUserWithImages() {
        // With no id after the path, the signed-in user's own profile is put at the bare profile
        // path.
        send("/bunting/fetch_profile", "");
        Harness.until(() -> item("/bunting/profile") != null);
        DataItem own = item("/bunting/profile");
        assertEquals("alice", DataMap.fromByteArray(own.getData()).getString("screen_name"));
        assertTrue(own.getAssets().containsKey("profile_background"));

        // With an id, the item's path carries that same id.
        send("/bunting/fetch_profile/103", "");
        Harness.until(() -> item("/bunting/profile/103") != null);
        DataItem carol = item("/bunting/profile/103");
        assertEquals("Carol Hiker", DataMap.fromByteArray(carol.getData()).getString("name"));
        assertTrue(carol.getAssets().containsKey("profile_image"));
        // This user's item carries the avatar but no background asset.
        assertFalse(carol.getAssets().containsKey("profile_background"));

        // an unknown user is a Twitter error: nothing is put
        send("/bunting/fetch_profile/999", "");
        // until(() -> true) only waits for pending work to settle, so the null check below runs
        // after the service has tried.
        Harness.until(() -> true);
        assertNull(item("/bunting/profile/999"));
    }

    @Test
    public void profileOpensInTheTwitterAppOrElseOnTheWeb() {
        send("/bunting/profile/102", "");
        Harness.until(() -> true);
        // Without the Twitter app installed, the profile opens as a web intent whose user_id comes
        // from the path.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("https://twitter.com/intent/user?user_id=102"), web.getData());

        PackageInfo twitterApp = new PackageInfo();
        twitterApp.packageName = "com.twitter.android";
        // Once the package is installed, the same request opens the app's profile activity with
        // the id as a long extra.
        shadowOf(app.getPackageManager()).installPackage(twitterApp);
        send("/bunting/profile/102", "");
        Harness.until(() -> true);
        Intent native_ = shadowOf(app).getNextStartedActivity();
        assertEquals("com.twitter.android.ProfileActivity", native_.getComponent().getClassName());
        assertEquals(102L, native_.getLongExtra("user_id", 0));
    }

    @Test
    public void wearErrorReachesCrashlytics() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The exception travels as Java-serialized bytes under the exception key, with the watch
        // model beside it.
        new ObjectOutputStream(bytes).writeObject(new IllegalStateException("watch broke"));
        DataMap error = new DataMap();
        error.putByteArray("exception", bytes.toByteArray());
        error.putString("model", "Watch 1");
        send("/bunting/wear_error", error.toByteArray());
        Harness.until(() -> true);
        // The first log entry under that tag carries the model in its message and the deserialized
        // exception as its throwable.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("Crashlytics").get(0);
        assertTrue(logged.msg.contains("model=Watch 1"));
        assertEquals("watch broke", logged.throwable.getMessage());
    }

    @Test
    public void setupOpensTheSignInScreen() {
        send("/bunting/setup", "");
        Harness.until(() -> true);
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(MyActivity.class.getName(), setup.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required here because a service, not an activity, starts the
        // screen.
        assertTrue((setup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void changedDataItemIsAcknowledged() {
        // Put from the watch's side, so the service sees a changed data item rather than a
        // message.
        Wearable.DataApi.putDataItem(watch, PutDataMapRequest.create("/bunting/test").asPutDataRequest());
        Harness.until(() -> true);
        boolean acknowledged = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("DataLayer")) {
            // The |= keeps any match across all DataLayer logs: the service acknowledges the item
            // by messaging /data-item-received to the local node.
            acknowledged |= log.msg.startsWith("sendMessage /data-item-received to local-node");
        }
        assertTrue(acknowledged);
    }
}
