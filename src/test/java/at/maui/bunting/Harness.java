/*
 * Test helpers for running the apps against a TwitterApiServer. server starts it once per process.
 * signIn runs the OAuth flow against it and stores the token where DataModule reads it. await and
 * until let tests wait for the data layer and background tasks under Robolectric. signIn must run
 * before a graph's Twitter is first built, since provideTwitter reads the token only then.
 */
package at.maui.bunting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import at.maui.bunting.data.DataModule;
import at.maui.bunting.ui.activity.MyActivity;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.wearable.DataLayer;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitterapi.TwitterApiServer;

/** What the tests and the start commands share: the Twitter stand-in, a signed-in user, waiting. */
public final class Harness {

    /**
     * Shared by every test in the process and set once under the class lock.
     */
    private static TwitterApiServer server;

    private Harness() {
    }

    /** The Twitter stand-in, started once from the seed file ("seed" property, else the example). */
    public static synchronized TwitterApiServer server() throws Exception {
        if (server == null) {
            // The seed property must be set before the first call, as PhoneRun.run does; later
            // calls reuse the started server.
            server = TwitterApiServer.start(new File(System.getProperty("seed", "stubs/twitterapi/seed.json")));
            server.configureTwitter4j();
        }
        return server;
    }

    /** Signs the seed's user in and keeps the token where DataModule reads it, as sign-in does. */
    public static void signIn(Context context) throws Exception {
        TwitterApiServer server = server();
        // A fresh client runs the flow, leaving the apps' own Twitter instances untouched.
        Twitter twitter = new TwitterFactory().getInstance();
        RequestToken requestToken = twitter.getOAuthRequestToken(MyActivity.CALLBACK_URL);
        // authorize answers the authorization page directly with the redirect URL, whose
        // oauth_verifier completes the exchange below.
        Uri callback = Uri.parse(server.authorize(requestToken.getAuthorizationURL()));
        AccessToken token = twitter.getOAuthAccessToken(requestToken, callback.getQueryParameter("oauth_verifier"));
        context.getSharedPreferences(DataModule.PREFS, Context.MODE_PRIVATE).edit()
                .putString(DataModule.PREF_ACCESS_TOKEN, token.getToken())
                .putString(DataModule.PREF_ACCESS_TOKEN_SECRET, token.getTokenSecret())
                .commit();
    }

    /** Waits for the result off the main thread, where the data layer allows it. */
    public static <R extends Result> R await(PendingResult<R> result) {
        // supplyAsync moves the blocking await to a pool thread, and join rethrows any failure
        // wrapped in a CompletionException.
        return CompletableFuture.supplyAsync(result::await).join();
    }

    /** Runs the main looper and lets the data layer and background tasks work until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // Fifteen seconds in all, checked once per round.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is tested only once both the data layer and the main looper are idle,
            // so it sees a settled state; until(() -> true) simply waits for pending work.
            if (DataLayer.isIdle() && shadowOf(Looper.getMainLooper()).isIdle() && condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // The 10 ms pause gives background threads time before the next round.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
