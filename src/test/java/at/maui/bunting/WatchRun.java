/*
 * Runs the watch app's TweetListActivity under Robolectric with the phone app living in the same
 * process. The test signs in, then starts the phone's BuntingApp and WearDataListenerService on
 * top of the watch application. It then builds the activity, waits until the first tweet is shown
 * and prints the page count and that tweet's text fields.
 */
package at.maui.bunting;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.wearable.view.GridViewPager;
import android.widget.TextView;

import at.maui.bunting.data.WearDataListenerService;
import at.maui.bunting.wear.BuntingWearApp;
import at.maui.bunting.wear.ui.activity.TweetListActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the watch app's TweetListActivity in Robolectric. The phone, signed in to the Twitter
 * stand-in seeded from the file given, answers through the data layer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BuntingWearApp.class)
public class WatchRun {

    public static void main(String[] args) {
        // Reuses PhoneRun's runner, so the seed argument and exit codes work the same way.
        System.exit(PhoneRun.run(WatchRun.class, args));
    }

    @Test
    public void run() throws Exception {
        Application watchApp = RuntimeEnvironment.getApplication();
        // Sign-in goes first, so the token is stored before startPhone builds the phone graph and
        // its Twitter.
        Harness.signIn(watchApp);
        startPhone(watchApp);

        TweetListActivity activity = Robolectric.buildActivity(TweetListActivity.class).setup().get();
        // tweetText exists only once a tweet page has been laid out, which means loading is over.
        Harness.until(() -> activity.findViewById(R.id.tweetText) != null);
        GridViewPager pager = activity.findViewById(R.id.pager);
        System.out.println("TweetListActivity shows " + pager.getAdapter().getRowCount() + " tweets, the first:");
        for (int id : new int[] {R.id.fullName, R.id.screenName, R.id.tweetText, R.id.ago}) {
            System.out.println("  " + ((TextView) activity.findViewById(id)).getText());
        }
    }

    /** One process holds one application: the phone's BuntingApp and service get it as their base. */
    private static void startPhone(Application base) throws Exception {
        final BuntingApp phoneApp = new BuntingApp();
        // attachBaseContext is protected, so reflection is used to bind the new objects to a
        // context as the framework would.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(phoneApp, base);
        // Builds the phone graph over the shared base context, so it reads the same preferences
        // signIn wrote.
        phoneApp.onCreate();
        WearDataListenerService service = new WearDataListenerService();
        // getApplicationContext answers phoneApp, so a BuntingApp.get from the service casts to
        // the phone app rather than the watch app.
        attach.invoke(service, new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return phoneApp;
            }
        });
        // onCreate is called directly, since the service was not built through Robolectric.
        service.onCreate();
    }
}
