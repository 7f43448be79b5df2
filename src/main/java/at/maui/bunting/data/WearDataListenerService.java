/*
 * Phone-side handler for the watch that answers Wearable messages by calling Twitter through
 * twitter4j and acknowledges data item changes. onCreate injects the Twitter and Picasso instances
 * and builds a GoogleApiClient without connecting it; each callback connects it on demand with a
 * blocking call. onMessageReceived dispatches on the message path. Sends, replies and retweets run
 * on AsyncTasks, while timeline, mentions and profile fetches run inline, convert results and
 * downloaded bitmaps into a data item with assets, and put it for the watch. Error reports go to
 * Crashlytics, and the setup and profile paths open activities.
 */
package at.maui.bunting.data;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import at.maui.bunting.BuntingApp;
import at.maui.bunting.Consts;
import at.maui.bunting.Utils;
import at.maui.bunting.ui.activity.MyActivity;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Listens for DataItems/Messages coming from the wearable and handles
 * communication between wearable and phone
 */
public class WearDataListenerService extends WearableListenerService {

    /**
     * Built in onCreate, connected lazily by both callbacks and disconnected in onDestroy. Every
     * message branch that puts data shares this one client.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Path of the acknowledgement message sent back for each changed data item.
     */
    private static final String DATA_ITEM_RECEIVED_PATH = "/data-item-received";
    private static final String SETUP_PATH = "/bunting/setup";

    @Inject
    Twitter twitter;

    @Inject
    Picasso picasso;

    @Override
    public void onCreate() {
        super.onCreate();
        BuntingApp app = BuntingApp.get(this);
        // Injection must happen before any callback arrives, because the handlers use twitter and
        // picasso directly.
        app.inject(this);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Wearable listener callbacks run on a background thread, so a blocking connect is allowed
        // here. Without a timeout, this call waits until connecting finishes.
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.blockingConnect();

        // Matched by equality. The whole payload is the tweet text, decoded by new String(byte[])
        // with the platform default charset.
        if (messageEvent.getPath().equals(Consts.SEND_TWEET_PATH)) {
            new AsyncTask<String, Void, Status>() {
                @Override
                protected twitter4j.Status doInBackground(String... strings) {
                    StatusUpdate statusUpdate = new StatusUpdate(strings[0]);
                    twitter4j.Status status = null;
                    try {
                        // If the update fails, the stack trace is printed and null is returned.
                        // Nothing reports the outcome back to the watch.
                        status = twitter.updateStatus(statusUpdate);

                    } catch (TwitterException e) {
                        e.printStackTrace();
                    }
                    return status;
                }
            }.execute(new String(messageEvent.getData()));

        } else if (messageEvent.getPath().startsWith(Consts.SEND_REPLY_PATH)) {
            // The reply path carries the target tweet id as its last segment, and the payload is
            // the reply text. For example, /bunting/send_reply/12345 makes the reply point to
            // tweet 12345.
            final Uri url = Uri.parse(messageEvent.getPath());
            new AsyncTask<String, Void, Status>() {
                @Override
                protected twitter4j.Status doInBackground(String... strings) {
                    StatusUpdate statusUpdate = new StatusUpdate(strings[0]);
                    twitter4j.Status status = null;
                    try {
                        // parseLong runs on the background thread. A non-numeric segment throws
                        // NumberFormatException, which the TwitterException catch does not cover.
                        statusUpdate.setInReplyToStatusId(Long.parseLong(url.getLastPathSegment()));
                        status = twitter.updateStatus(statusUpdate);

                    } catch (TwitterException e) {
                        e.printStackTrace();
                    }
                    return status;
                }
            }.execute(new String(messageEvent.getData()));

        } else if (messageEvent.getPath().startsWith(Consts.SEND_RETWEET_PATH)) {
            // For a retweet, the id is the only data. It comes from the path's last segment and
            // the payload is not read, so /bunting/send_retweet/987 retweets status 987.
            final Uri url = Uri.parse(messageEvent.getPath());
            new AsyncTask<String, Void, Status>() {
                @Override
                protected twitter4j.Status doInBackground(String... strings) {
                    twitter4j.Status status = null;
                    try {
                        status = twitter.retweetStatus(Long.parseLong(strings[0]));

                    } catch (TwitterException e) {
                        e.printStackTrace();
                    }
                    return status;
                }
            }.execute(url.getLastPathSegment());

        } else if (messageEvent.getPath().equals(Consts.WEAR_ERROR_PATH)) {
            Timber.e("Incoming Wear Exception");
            // The message body is a serialized DataMap. Its exception bytes hold a Java-serialized
            // Throwable, and string fields describe the device.
            DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
            ByteArrayInputStream bis = new ByteArrayInputStream(dataMap.getByteArray("exception"));
            try {
                ObjectInput in = new ObjectInputStream(bis);
                Throwable e = (Throwable) in.readObject();
                // The custom keys are set before logException so they are attached to this report.
                Crashlytics.setBool("wear_exception", true);
                Crashlytics.setString("board", dataMap.getString("board"));
                Crashlytics.setString("fingerprint", dataMap.getString("fingerprint"));
                Crashlytics.setString("model", dataMap.getString("model"));
                Crashlytics.setString("manufacturer", dataMap.getString("manufacturer"));
                Crashlytics.setString("product", dataMap.getString("product"));
                Crashlytics.logException(e);
            } catch (IOException e) {
                // If the payload cannot be read or its class is unknown, the error is only printed
                // and nothing is logged to Crashlytics.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else if (messageEvent.getPath().equals(Consts.SETUP_PATH)) {
            Intent intent = new Intent(this, MyActivity.class);
            // A Service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        } else if (messageEvent.getPath().equals(Consts.FETCH_MENTIONS)) {
            ResponseList<Status> response = null;
            try {
                // Paging(1, 5) asks for page 1 with 5 tweets per page, so the watch receives at
                // most five mentions. Unlike the send branches, this call and the image downloads
                // below run synchronously on the listener thread.
                response = twitter.getMentionsTimeline(new Paging(1, 5));
                PutDataMapRequest put = PutDataMapRequest.create(Consts.MENTIONS_PATH);
                PutDataRequest request = statusListToDataMap(response, put);
                Wearable.DataApi.putDataItem(mGoogleApiClient, request);
            } catch (TwitterException e) {
                e.printStackTrace();
            }

        } else if (messageEvent.getPath().equals(Consts.FETCH_TIMELINE)) {
            ResponseList<Status> response = null;
            try {
                // Follows the same flow as the mentions branch, but reads the home timeline and
                // writes it to TIMELINE_PATH.
                response = twitter.getHomeTimeline(new Paging(1, 5));
                PutDataMapRequest put = PutDataMapRequest.create(Consts.TIMELINE_PATH);
                PutDataRequest request = statusListToDataMap(response, put);
                Wearable.DataApi.putDataItem(mGoogleApiClient, request);
            } catch (TwitterException e) {
                e.printStackTrace();
            }

        } else if (messageEvent.getPath().startsWith(Consts.FETCH_PROFILE)) {
            try {
                User user;
                Uri url = Uri.parse(messageEvent.getPath());
                String uri = Consts.PROFILE_PATH;
                // A bare fetch_profile path asks for the own profile, otherwise the last segment is a user id
                if (url.getLastPathSegment().equals("fetch_profile")) {
                    user = twitter.showUser(twitter.getId());

                } else {
                    // Another user's profile gets its own item path. For example,
                    // /bunting/fetch_profile/42 loads user 42 and writes /bunting/profile/42,
                    // while the own profile goes to /bunting/profile.
                    uri += "/" + url.getLastPathSegment();
                    user = twitter.showUser(Long.parseLong(url.getLastPathSegment()));
                }
                PutDataMapRequest put = PutDataMapRequest.create(uri);
                DataMap dataMap = put.getDataMap();
                dataMap.putLong("fetched_at", System.currentTimeMillis());
                dataMap.putLong("id", user.getId());
                dataMap.putString("screen_name", user.getScreenName());
                dataMap.putString("name", user.getName());
                dataMap.putString("location", user.getLocation());
                dataMap.putInt("followers", user.getFollowersCount());
                dataMap.putInt("followed", user.getFriendsCount());
                dataMap.putInt("statuses_count", user.getStatusesCount());
                // Picasso's get() downloads synchronously and may only run off the main thread,
                // which holds here. A failed download throws IOException, and the catch below then
                // abandons the whole put.
                Bitmap profileImage = picasso.load(user.getProfileImageURL()).get();
                // The banner is center-cropped to 640x400, the same size as the tweet backgrounds.
                // profile_background is added only when a bitmap came back.
                Bitmap profileBackground = picasso.load(user.getProfileBannerMobileURL())
                        .centerCrop().resize(640, 400).get();
                PutDataRequest request = put.asPutDataRequest();
                request.putAsset("profile_image", Utils.createAssetFromBitmap(profileImage));
                if (profileBackground != null)
                    request.putAsset("profile_background", Utils.createAssetFromBitmap(profileBackground));
                Wearable.DataApi.putDataItem(mGoogleApiClient, request);
            } catch (TwitterException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (messageEvent.getPath().startsWith(Consts.PROFILE_PATH)) {
            // The id is parsed before the try. A non-numeric last segment therefore ends the
            // handler before any activity starts.
            Long id = Long.parseLong(Uri.parse(messageEvent.getPath()).getLastPathSegment());
            try {
                // getPackageInfo serves only as a presence check. NameNotFoundException means the
                // app is not installed, and the catch opens the profile in a browser instead.
                getPackageManager().getPackageInfo("com.twitter.android", 0);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
                intent.putExtra("user_id", id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (PackageManager.NameNotFoundException e) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/user?user_id=" + id));
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(webIntent);
            }
        }
    }

    /**
     * Turns a page of statuses into one data map holding a tweets list and a fetched_at time, then
     * attaches the bitmaps as assets keyed by tweet id. Tweet 555, for example, yields the assets
     * 555_bg and 555_avatar. Images are fetched one tweet at a time and synchronously, so a page
     * of five can cost up to ten downloads before the request is returned.
     */
    private PutDataRequest statusListToDataMap(ResponseList<Status> statuses,
                                               PutDataMapRequest put) {
        DataMap dataMap = put.getDataMap();
        // Bitmaps are collected here and turned into assets only after asPutDataRequest has
        // produced the request.
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        ArrayList<DataMap> statusObjects = new ArrayList<>();
        for (Status status : statuses) {
            DataMap object = new DataMap();
            object.putString("text", status.getText());
            object.putLong("id", status.getId());
            object.putInt("retweet_count", status.getRetweetCount());
            object.putInt("favorite_count", status.getFavoriteCount());
            object.putBoolean("did_retweet", status.isRetweetedByMe());
            object.putBoolean("is_retweet", status.isRetweet());
            object.putLong("user_id", status.getUser().getId());
            object.putString("user_screenname", status.getUser().getScreenName());
            object.putString("user_name", status.getUser().getName());
            // Stored as epoch milliseconds because a DataMap has no date type.
            object.putLong("created_at", status.getCreatedAt().getTime());
            object.putBoolean("following", status.getUser().isFollowRequestSent());

            Bitmap background = null;
            Bitmap avatar = null;
            // Download failures are ignored and leave the bitmap null. That tweet then simply has
            // no asset, but its entry is still added to the list.
            try {
                // The first media entity, with :medium appended to its URL, takes priority over
                // the author's banner as the background.
                if (status.getMediaEntities() != null
                        && status.getMediaEntities().length > 0) {
                    background = picasso.load(status.getMediaEntities()[0].getMediaURL() + ":medium")
                            .centerCrop().resize(640, 400).get();
                } else {
                    background = picasso.load(status.getUser().getProfileBannerMobileURL())
                            .centerCrop().resize(640, 400).get();
                }
            } catch (IOException e) {
            }
            try {
                avatar = picasso.load(status.getUser().getProfileImageURL()).get();
            } catch (IOException e) {
            }
            if (background != null)
                bitmaps.put(status.getId() + "_bg", background);
            if (avatar != null)
                bitmaps.put(status.getId() + "_avatar", avatar);

            statusObjects.add(object);
        }
        dataMap.putDataMapArrayList("tweets", statusObjects);
        // A fresh timestamp makes every put differ from the previous one at the same path, so the
        // watch is notified even when the tweets have not changed.
        dataMap.putLong("fetched_at", new Date().getTime());

        // Called only after the map is complete, so the tweets list and fetched_at are both
        // included in the request.
        PutDataRequest request = put.asPutDataRequest();
        for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
            request.putAsset(entry.getKey(), Utils.createAssetFromBitmap(entry.getValue()));
        }
        return request;
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Timber.d("onDataChanged: " + dataEvents);
        // The events are copied because the buffer is valid only during this callback, and the
        // blocking connect below can take a while.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        // Waits up to 30 seconds. If connecting fails, all events are dropped without any
        // acknowledgement.
        ConnectionResult connectionResult =
                mGoogleApiClient.blockingConnect(30, TimeUnit.SECONDS);

        if (!connectionResult.isSuccess()) {
            Timber.e("Failed to connect to GoogleApiClient.");
            return;
        }
        for (DataEvent event : events) {
            Uri uri = event.getDataItem().getUri();
            String nodeId = uri.getHost();
            byte[] payload = uri.toString().getBytes();
            Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId,
                    DATA_ITEM_RECEIVED_PATH, payload);
        }
    }
}
