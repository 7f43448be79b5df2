/*
 * Provides the phone side's Twitter client and Picasso image loader, one instance each per graph,
 * both built from the Application. A stored sign-in is read back in the Twitter provider.
 */
package at.maui.bunting.data;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

@Module(
    injects = {
        WearDataListenerService.class
    },
    complete = false,
    library = true
)
public final class DataModule {

    // MyActivity writes the token under these keys and provideTwitter reads them, so all three
    // names must stay in step.
    public static final String PREFS = "twitter";
    public static final String PREF_ACCESS_TOKEN = "access_token";
    public static final String PREF_ACCESS_TOKEN_SECRET = "access_token_secret";

    /**
     * twitter4j's own settings give the consumer key and the server; the access token is the one
     * that sign-in kept.
     */
    @Provides
    @Singleton
    Twitter provideTwitter(Application app) {
        Twitter twitter = new TwitterFactory().getInstance();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(PREF_ACCESS_TOKEN, null);
        // Without a stored token the client stays unauthorized. The secret is read only when a
        // token exists, since sign-in writes both together.
        if (token != null) {
            twitter.setOAuthAccessToken(new AccessToken(token, prefs.getString(PREF_ACCESS_TOKEN_SECRET, null)));
        }
        return twitter;
    }

    @Provides
    @Singleton
    Picasso providePicasso(Application app) {
        return new Picasso.Builder(app).build();
    }
}
