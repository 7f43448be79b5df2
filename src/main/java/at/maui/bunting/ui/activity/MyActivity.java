/*
 * Runs the Twitter OAuth sign-in on the phone. A click on sign-in fetches a request token in the
 * background and opens the authorization URL. The page's redirect comes back as an intent, which
 * handleIntent turns into an access-token exchange whose token and secret are stored under
 * DataModule's keys. Any other launch checks the current sign-in instead. Each network call runs
 * in its own AsyncTask, and show updates the status text and button on the UI thread.
 */
package at.maui.bunting.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import at.maui.bunting.BuntingApp;
import at.maui.bunting.R;
import at.maui.bunting.data.DataModule;

import javax.inject.Inject;

import timber.log.Timber;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * The phone's launcher and setup screen: signs the user in to Twitter and shows who is signed in.
 * The authorization page calls back into this activity with {@link #CALLBACK_URL}.
 */
public class MyActivity extends Activity {

    /**
     * Passed as the callback when asking for a request token and matched as a prefix in
     * handleIntent, so both must use this same value.
     */
    public static final String CALLBACK_URL = "bunting://oauth";

    @Inject
    Twitter twitter;

    private TextView status;
    private Button signIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes before anything touches twitter, which stays null until then.
        BuntingApp.get(this).inject(this);

        setContentView(R.layout.activity_my);
        status = findViewById(R.id.status);
        signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestToken();
            }
        });
        // Handles a cold start by the redirect as well as an ordinary launch.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the redirect that reached the running instance.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        // Example: a CALLBACK_URL redirect with oauth_verifier=b gives verifier b. A launch with
        // no data, or a redirect without oauth_verifier, falls through to showUser.
        if (data != null && data.toString().startsWith(CALLBACK_URL)
                && data.getQueryParameter("oauth_verifier") != null) {
            accessToken(data.getQueryParameter("oauth_verifier"));
        } else {
            showUser();
        }
    }

    /**
     * Asks for a request token and opens the authorization page, which calls back into this
     * activity.
     */
    private void requestToken() {
        new AsyncTask<Void, Void, RequestToken>() {
            @Override
            protected RequestToken doInBackground(Void... params) {
                // Runs off the UI thread, and a TwitterException becomes null, which onPostExecute
                // shows as a failed sign-in.
                try {
                    return twitter.getOAuthRequestToken(CALLBACK_URL);
                } catch (TwitterException e) {
                    Timber.e(e, "request token failed");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(RequestToken requestToken) {
                if (requestToken == null) {
                    status.setText(R.string.sign_in_failed);
                } else {
                    // The browser gets the authorization page, and its redirect returns here
                    // through handleIntent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthorizationURL())));
                }
            }
        }.execute();
    }

    private void accessToken(final String verifier) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    AccessToken token = twitter.getOAuthAccessToken(verifier);
                    // commit blocks until the pair is written, which this background thread can
                    // afford. The stored pair is what provideTwitter loads when a graph next
                    // builds the client.
                    getSharedPreferences(DataModule.PREFS, Context.MODE_PRIVATE).edit()
                            .putString(DataModule.PREF_ACCESS_TOKEN, token.getToken())
                            .putString(DataModule.PREF_ACCESS_TOKEN_SECRET, token.getTokenSecret())
                            .commit();
                    return token.getScreenName();
                } catch (TwitterException | IllegalStateException e) {
                    // Both kinds of failure end as null.
                    Timber.e(e, "access token failed");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String screenName) {
                // show(null) first makes the sign-in button visible again, then the failure
                // message replaces its status text; in the other order the message would be
                // overwritten.
                show(screenName);
                if (screenName == null) status.setText(R.string.sign_in_failed);
            }
        }.execute();
    }

    private void showUser() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // getScreenName is only called when the authorization reports itself enabled.
                    // Otherwise the result is null and the screen shows not signed in without a
                    // request.
                    return twitter.getAuthorization().isEnabled() ? twitter.getScreenName() : null;
                } catch (TwitterException e) {
                    Timber.e(e, "verify credentials failed");
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String screenName) {
                show(screenName);
            }
        }.execute();
    }

    private void show(String screenName) {
        status.setText(screenName != null ? getString(R.string.signed_in_as, screenName)
                : getString(R.string.not_signed_in));
        // The button shows only while nobody is signed in.
        signIn.setVisibility(screenName != null ? View.GONE : View.VISIBLE);
    }
}
