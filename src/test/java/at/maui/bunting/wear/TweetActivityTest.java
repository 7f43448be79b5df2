package at.maui.bunting.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.widget.TextView;

import at.maui.bunting.R;
import at.maui.bunting.Harness;
import at.maui.bunting.wear.ui.activity.TweetActivity;

import com.google.android.gms.wearable.DataLayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BuntingWearApp.class)
public class TweetActivityTest {

    private FakePhone phone;

    @Before
    public void setUp() {
        DataLayer.reset();
        phone = Robolectric.buildService(FakePhone.class).create().get();
    }

    private TweetActivity speak(Intent intent, String words) {
        TweetActivity activity = Robolectric.buildActivity(TweetActivity.class, intent).setup().get();
        Harness.until(() -> true);
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(words)));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, result);
        return activity;
    }

    @Test
    public void spokenTweetIsSentAfterTheCountdown() {
        TweetActivity activity = speak(new Intent(), "hello world full stop hashtag wear question mark");
        TextView preview = activity.findViewById(R.id.tweetPreview);
        assertEquals("hello world. #wear?", preview.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Harness.until(() -> !phone.messages.isEmpty());
        assertEquals(Arrays.asList("/bunting/send_tweet hello world. #wear?"), phone.messages);
        Harness.until(() -> true);
        Intent confirmation = shadowOf(activity).getNextStartedActivity();
        assertEquals("Tweet sent.", confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
