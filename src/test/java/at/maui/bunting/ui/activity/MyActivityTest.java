/*
 * Walks the phone app through sign-in with Robolectric. It checks the signed-out status, follows
 * the browser intent to the test server's authorization, and hands the callback URI back as a new
 * intent. It then checks the shown user, the hidden button and the stored token, and that a
 * freshly built activity shows the same user without signing in again.
 */
package at.maui.bunting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import at.maui.bunting.Harness;
import at.maui.bunting.R;
import at.maui.bunting.data.DataModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Test
    public void signsInThroughTheAuthorizationPageAndKeepsTheToken() throws Exception {
        Harness.server();
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.status);
        // The assertion waits for a non-empty status, so it does not read the text before the
        // activity has filled it.
        Harness.until(() -> status.getText().length() > 0);
        assertEquals("Not signed in.", status.getText().toString());

        activity.findViewById(R.id.sign_in).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it off the queue.
        Harness.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());

        String callback = Harness.server().authorize(browser.getDataString());
        // The callback reaches the already running activity through newIntent, the way a browser
        // redirect back into the app would.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
        Harness.until(() -> status.getText().toString().equals("Signed in as @alice"));
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in).getVisibility());

        String token = activity.getSharedPreferences(DataModule.PREFS, Context.MODE_PRIVATE)
                .getString(DataModule.PREF_ACCESS_TOKEN, null);
        // Only the part before the first '-' is compared: "101-xyz" gives "101". A token with no
        // '-' makes indexOf return -1, and substring then throws; a missing token gives null and a
        // NullPointerException.
        assertEquals("101", token.substring(0, token.indexOf('-')));

        // a new start shows the kept user
        MyActivity again = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView shown = again.findViewById(R.id.status);
        Harness.until(() -> shown.getText().toString().equals("Signed in as @alice"));
    }
}
