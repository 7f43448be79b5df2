/*
 * Drives the phone app end to end under Robolectric and prints what it shows. The test launches
 * MyActivity, clicks sign-in, answers the authorization page through the server and feeds the
 * redirect back as a new intent. It then creates WearDataListenerService, asks for the timeline as
 * a watch client and prints the item that comes back. main and run also let it run as a command
 * with an optional seed file.
 */
package at.maui.bunting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import at.maui.bunting.data.WearDataListenerService;
import at.maui.bunting.ui.activity.MyActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the phone app in Robolectric with the Twitter stand-in seeded from the file given:
 * signs in through MyActivity, then plays the watch asking the created service for the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    public static void main(String[] args) {
        // The exit code is 0 on success and 1 on any failure.
        System.exit(run(PhoneRun.class, args));
    }

    static int run(Class<?> program, String[] args) {
        // Only the first argument counts, and it must be set before the tests run because
        // Harness.server reads it on first start.
        if (args.length > 0) System.setProperty("seed", args[0]);
        org.junit.runner.Result result = JUnitCore.runClasses(program);
        // JUnitCore.runClasses prints nothing itself, so failures are printed here with their
        // traces.
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        return result.wasSuccessful() ? 0 : 1;
    }

    @Test
    public void run() throws Exception {
        // Starts the server before the activity and its injected Twitter exist.
        Harness.server();
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.status);
        // The text stays empty until showUser's background check finishes and show sets it.
        Harness.until(() -> status.getText().length() > 0);
        System.out.println("MyActivity shows: " + status.getText());

        activity.findViewById(R.id.sign_in).performClick();
        // requestToken's task ends in startActivity with the authorization URL, and peek leaves
        // that intent queued for the next line.
        Harness.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String page = shadowOf(activity).getNextStartedActivity().getDataString();
        System.out.println("The browser opens " + page);
        // authorize returns the redirect URL, and newIntent reaches onNewIntent, which exchanges
        // its verifier.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(Harness.server().authorize(page))));
        // Waits for the status that show sets after a successful exchange.
        Harness.until(() -> status.getText().toString().startsWith("Signed in"));
        System.out.println("MyActivity shows: " + status.getText());

        // Building the service runs its onCreate before any message reaches it.
        Robolectric.buildService(WearDataListenerService.class).create();
        GoogleApiClient watch = new GoogleApiClient.Builder(activity).addApi(Wearable.API).build();
        // The first connected node is taken as the phone.
        String phone = Harness.await(Wearable.NodeApi.getConnectedNodes(watch)).getNodes().get(0).getId();
        // An empty payload, because the path alone names the request.
        Wearable.MessageApi.sendMessage(watch, phone, Consts.FETCH_TIMELINE, new byte[0]);
        Uri timeline = Uri.parse("wear://" + Consts.TIMELINE_PATH);
        // Polled until the service has put the timeline item, with each await run off the main
        // thread.
        Harness.until(() -> Harness.await(Wearable.DataApi.getDataItems(watch, timeline)).getCount() > 0);
        DataItem item = Harness.await(Wearable.DataApi.getDataItems(watch, timeline)).get(0);
        System.out.println("The watch gets " + item.getUri() + " with images " + item.getAssets().keySet());
        // The item's bytes hold a DataMap whose tweets list has one map per tweet.
        for (DataMap tweet : DataMap.fromByteArray(item.getData()).getDataMapArrayList("tweets")) {
            System.out.println("  @" + tweet.getString("user_screenname") + ": " + tweet.getString("text"));
        }
    }
}
