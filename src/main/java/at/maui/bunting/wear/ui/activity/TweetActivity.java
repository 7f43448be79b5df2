/*
 * Watch screen that composes a tweet, a reply or a retweet and sends it to a connected phone as a
 * Wearable message. onCreate reads the mode and subject from the intent, and once the
 * WatchViewStub layout is inflated it either starts speech recognition or, for a retweet, shows
 * the given text. onActivityResult turns the spoken words into the tweet text. activate then
 * starts an eight-second DelayedConfirmationView whose end, or a tap on the send area, calls
 * sendTweet. sendTweet looks up connected nodes, messages the first one on a path chosen by the
 * mode, and shows a success or failure ConfirmationActivity.
 */
package at.maui.bunting.wear.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.wearable.activity.ConfirmationActivity;
import android.support.wearable.view.DelayedConfirmationView;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.maui.bunting.Consts;
import at.maui.bunting.R;
import at.maui.bunting.wear.BuntingWearApp;
import at.maui.bunting.wear.ui.AppContainer;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class TweetActivity extends BuntingWearActivity {

    /**
     * Intent extra keys: mode and subject id are read only when both are present; the name becomes
     * the reply prefix and the text is the retweet body.
     */
    public static final String EXTRA_MODE = "at.maui.bunting.tweet.mode";
    public static final String EXTRA_SUBJECT = "at.maui.bunting.tweet.subject";
    public static final String EXTRA_SUBJECT_NAME = "at.maui.bunting.tweet.subject_name";
    public static final String EXTRA_SUBJECT_TEXT = "at.maui.bunting.tweet.subject_text";

    /**
     * Request code for the speech recognizer; onActivityResult only acts on this code.
     */
    private static final int SPEECH_REQUEST_CODE = 0;
    private static final int CONFIRM_REQUEST_CODE = 10;

    /**
     * Set by app.inject in onCreate and used to obtain the container the layout is inflated into.
     */
    @Inject AppContainer appContainer;


    /**
     * These views live in the layout chosen by the WatchViewStub and are null until
     * ButterKnife.inject runs in onLayoutInflated.
     */
    @InjectView(R.id.delayedConfirmation) DelayedConfirmationView delayedConfirmation;
    @InjectView(R.id.cancelContainer) LinearLayout cancelContainer;
    @InjectView(R.id.title) TextView title;
    @InjectView(R.id.greyCancel) ImageView greyCancel;
    @InjectView(R.id.sendContainer) LinearLayout sendContainer;
    @InjectView(R.id.tweetPreview) TextView tweetPreview;


    private ViewGroup mContainer;
    /**
     * Becomes true on the first tap of the cancel area; the second tap then closes the activity.
     */
    private boolean mAborted = false;
    /**
     * Built while the activity is created, so runnables posted to it run on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Defaults to a plain tweet with subject 0 when the intent lacks either mode or subject.
     */
    private String mMode = Consts.MODE_NORMAL;
    private long mSubject = 0;
    private String replyScreenname = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BuntingWearApp app = BuntingWearApp.get(this);
        // Injection has to come before appContainer.get below, which reads the injected field.
        app.inject(this);

        mContainer = appContainer.get(this, app);

        // Both extras are needed; with only one present the defaults stay, so a reply without a
        // subject id goes out as a normal tweet.
        if(getIntent().hasExtra(EXTRA_MODE) && getIntent().hasExtra(EXTRA_SUBJECT)) {
            mMode = getIntent().getStringExtra(EXTRA_MODE);
            mSubject = getIntent().getLongExtra(EXTRA_SUBJECT, 0);
        }

        // The layout holds a WatchViewStub, so the real views only exist once the listener below
        // is called.
        getLayoutInflater().inflate(R.layout.activity_tweet, mContainer);

        WatchViewStub stub = findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                // Views are bound here rather than right after inflate because the stub inflates
                // its inner layout later.
                ButterKnife.inject(TweetActivity.this);

                replyScreenname = getIntent().getStringExtra(EXTRA_SUBJECT_NAME);

                // Any mode other than retweet, reply included, first asks for spoken text; a
                // retweet skips speech and uses the subject text as both the preview and the
                // message body.
                if(! mMode.equals(Consts.MODE_RETWEET)) {
                    displaySpeechRecognizer();
                } else {
                    title.setText(R.string.retweet);
                    tweetPreview.setText(getIntent().getStringExtra(EXTRA_SUBJECT_TEXT));
                    tweet = getIntent().getStringExtra(EXTRA_SUBJECT_TEXT);
                    activate();
                }
            }
        });
    }

    /**
     * Starts free-form recognition with a prompt; the result comes back in onActivityResult under
     * SPEECH_REQUEST_CODE.
     */
    private void displaySpeechRecognizer() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.write_tweet));
        startActivityForResult(intent, SPEECH_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK, whatever the request code, ends the activity.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case SPEECH_REQUEST_CODE: {
                    tweet = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0).replaceAll("hashtag ", "#").replaceAll("Hashtag ", "#");

                    // Each entry of the comma, full stop, question mark and exclamation arrays is
                    // matched after a space, as a regular expression in replaceAll, and the space
                    // is replaced too; with an entry w in the full stop array, "done w" becomes
                    // "done.".
                    String[] items = getResources().getStringArray(R.array.comma);
                    for(int i = 0; i < items.length; i++) {
                        tweet = tweet.replaceAll(" " + items[i], ", ");
                    }

                    items = getResources().getStringArray(R.array.fullstop);
                    for(int i = 0; i < items.length; i++) {
                        tweet = tweet.replaceAll(" " + items[i], ".");
                    }

                    items = getResources().getStringArray(R.array.question_mark);
                    for(int i = 0; i < items.length; i++) {
                        tweet = tweet.replaceAll(" " + items[i], "?");
                    }

                    items = getResources().getStringArray(R.array.exclamation_mark);
                    for(int i = 0; i < items.length; i++) {
                        tweet = tweet.replaceAll(" " + items[i], "!");
                    }

                    // Reply text gets the screen name prefixed after punctuation is applied, so
                    // name "bob" and text "hi" give "@bob hi".
                    if(mMode.equals(Consts.MODE_REPLY_TO)) {
                        title.setText(R.string.reply);
                        tweet = "@"+replyScreenname+" "+tweet;
                    }

                    tweetPreview.setText(tweet);
                    activate();
                    break;
                }
            }
        } else {
            // the recognition has been aborted by the user, therefore we exit too
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires both buttons and starts the countdown; it is called once the tweet text is set, from
     * the retweet path or the speech result.
     */
    private void activate() {
        sendContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTweet();
            }
        });

        // A first tap aborts the countdown: clearing the listener keeps the timer end from
        // sending, the confirmation fades out over 200 ms while the send area and grey cancel fade
        // in, so sending then needs a tap on send; a second tap closes the screen.
        cancelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mAborted) {
                    mAborted = true;
                    sendContainer.setVisibility(View.VISIBLE);
                    sendContainer.animate().setDuration(200).alpha(1f).start();
                    delayedConfirmation.setListener(null);
                    delayedConfirmation.animate().setDuration(200).alpha(0f).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            delayedConfirmation.setVisibility(View.INVISIBLE);
                        }
                    });
                    greyCancel.setVisibility(View.VISIBLE);
                    greyCancel.animate().setDuration(200).alpha(1f).start();
                } else {
                    finish();
                }
            }
        });

        // After 8000 ms without a cancel, onTimerFinished sends the tweet on its own.
        delayedConfirmation.setTotalTimeMs(8000);
        delayedConfirmation.setListener(new DelayedConfirmationView.DelayedConfirmationListener() {
            @Override
            public void onTimerFinished(View view) {
                sendTweet();
            }

            // Tapping the timer itself does nothing.
            @Override
            public void onTimerSelected(View view) {

            }
        });
        delayedConfirmation.start();
    }

    /**
     * Sending takes two asynchronous steps, fetching connected nodes and then sending one message;
     * the payload is the tweet text encoded with the platform default charset.
     */
    public void sendTweet() {
        getNodes(new OnGotNodesListener() {
            @Override
            public void onGotNodes(ArrayList<String> nodes) {
                // With no connected node the failure screen is shown and the activity stays open.
                if(nodes.size() == 0) {
                    // no node connected
                    failAnimation();
                } else {


                    String url = Consts.SEND_TWEET_PATH;

                    // Reply and retweet paths carry the subject id, so subject 42 in reply mode
                    // gives SEND_REPLY_PATH followed by "/42"; any other mode uses SEND_TWEET_PATH
                    // without an id.
                    if(mMode.equals(Consts.MODE_REPLY_TO))
                        url = Consts.SEND_REPLY_PATH+"/"+mSubject;
                    else if(mMode.equals(Consts.MODE_RETWEET))
                        url = Consts.SEND_RETWEET_PATH+"/"+mSubject;


                    // Only the first node in the list receives the message, even when several are
                    // connected.
                    Wearable.MessageApi.sendMessage(getGoogleApiClient(),
                            nodes.get(0), url, tweet.getBytes()).setResultCallback(
                            new ResultCallback<MessageApi.SendMessageResult>() {
                                @Override
                                public void onResult(final MessageApi.SendMessageResult sendMessageResult) {

                                    // A failed send shows the same failure screen as having no
                                    // node and keeps the activity open.
                                    if (!sendMessageResult.getStatus().isSuccess()) {
                                        Timber.e("ERROR: failed to send Message: " + sendMessageResult.getStatus());
                                        failAnimation();
                                    } else {
                                        Intent intent = new Intent(TweetActivity.this, ConfirmationActivity.class);
                                        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                                                ConfirmationActivity.SUCCESS_ANIMATION);
                                        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, "Tweet sent.");
                                        startActivity(intent);
                                        // Finishing is delayed by 1000 ms through the main-thread
                                        // handler instead of happening right after the success
                                        // screen starts.
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                finish();
                                            }
                                        }, 1000);

                                    }
                                }
                            }
                    );

                }
            }
        });

    }

    /**
     * Shows the failure confirmation with the text "No connection.", used both when no node is
     * found and when the send fails.
     */
    private void failAnimation() {
        Intent failIntent = new Intent(this, ConfirmationActivity.class);
        failIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.FAILURE_ANIMATION);
        failIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, "No connection.");
        startActivity(failIntent);
    }

    /**
     * Collects connected node ids in the order returned, skipping duplicates, and hands them to
     * the callback; an empty list means no node is connected.
     */
    private void getNodes(final OnGotNodesListener cb) {
        Wearable.NodeApi.getConnectedNodes(getGoogleApiClient()).
                setResultCallback(
                        new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                            @Override
                            public void onResult(NodeApi.GetConnectedNodesResult getConnectedNodesResult) {
                                ArrayList<String> results = new ArrayList<String>();
                                for (Node node : getConnectedNodesResult.getNodes()) {
                                    if (!results.contains(node.getId())) {
                                        results.add(node.getId());
                                    }
                                }
                                cb.onGotNodes(results);
                            }
                        }
                );
    }

    /**
     * Text to send, set from speech or the retweet extra before activate runs and read by
     * sendTweet.
     */
    private String tweet;

    /**
     * Callback for getNodes, receiving the list of distinct node ids.
     */
    public interface OnGotNodesListener {
        public void onGotNodes(ArrayList<String> nodes);
    }

}
