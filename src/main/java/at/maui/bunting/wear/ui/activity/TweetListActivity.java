/*
 * Watch screen that shows a list of tweets in a GridViewPager, built from a Wearable data item.
 * The data item path to read and the message path used to ask the phone come from intent extras
 * and default to the timeline. When connected it registers for data changes and reads the stored
 * item: if none is found, or it is older than five minutes, a request message goes to the phone.
 * Otherwise the item is parsed on a background thread, its image assets are decoded, and a new
 * adapter is posted to the main thread. Later changes on the same path go through the same
 * parsing.
 */
package at.maui.bunting.wear.ui.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import at.maui.bunting.Consts;
import at.maui.bunting.R;
import at.maui.bunting.wear.BuntingWearApp;
import at.maui.bunting.wear.Utils;
import at.maui.bunting.wear.ui.AppContainer;
import at.maui.bunting.wear.ui.adapter.LoadViewPagerAdapter;
import at.maui.bunting.wear.ui.adapter.TweetListGridPagerAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class TweetListActivity extends BuntingWearActivity implements DataApi.DataListener {

    public static final String EXTRA_RESOURCE = "at.maui.bunting.tweetlist.resource";
    public static final String EXTRA_REQUEST = "at.maui.bunting.tweetlist.request";

    @Inject AppContainer appContainer;
    /**
     * Bound as optional, so ButterKnife leaves it null rather than failing when the inflated
     * layout has no pager.
     */
    @InjectView(R.id.pager) @Optional GridViewPager pager;

    private TweetListGridPagerAdapter mAdapter;
    private ViewGroup mContainer;
    private Handler mHandler = new Handler();

    /**
     * Path of the data item that holds the list; change events are matched against it exactly.
     */
    String resourcePath = Consts.TIMELINE_PATH;
    /**
     * Message path sent to the phone, with an empty payload, whenever no fresh list is at hand.
     */
    String requestPath = Consts.FETCH_TIMELINE;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BuntingWearApp app = BuntingWearApp.get(this);
        // Injection has to run before appContainer.get below.
        app.inject(this);

        mContainer = appContainer.get(this, app);



        // Each extra overrides its default on its own, so either path can be changed without the
        // other.
        if(getIntent().hasExtra(EXTRA_REQUEST))
            requestPath = getIntent().getStringExtra(EXTRA_REQUEST);
        if(getIntent().hasExtra(EXTRA_RESOURCE))
            resourcePath = getIntent().getStringExtra(EXTRA_RESOURCE);


        getLayoutInflater().inflate(R.layout.activity_tweet_list, mContainer);

        final WatchViewStub stub = findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                ButterKnife.inject(TweetListActivity.this);
                final Resources res = getResources();
                pager.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                        // Round screens take a different column margin resource than square ones;
                        // the insets are passed on unchanged.
                        final boolean round = insets.isRound();
                        int rowMargin = res.getDimensionPixelOffset(R.dimen.page_row_margin);
                        int colMargin = res.getDimensionPixelOffset(round ?
                                R.dimen.page_column_margin_round : R.dimen.page_column_margin);
                        pager.setPageMargins(rowMargin, colMargin);
                        return insets;
                    }
                });

                // A loading adapter is set first and replaced once onGotTweetList posts the
                // adapter built from the data.
                pager.setAdapter(new LoadViewPagerAdapter(TweetListActivity.this));

            }
        });
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        super.onConnected(connectionHint);
        // Registered on each connect and removed again in onStop.
        Wearable.DataApi.addListener(getGoogleApiClient(), this);

        Wearable.DataApi.getDataItems(getGoogleApiClient(), Uri.parse("wear://"+resourcePath)).setResultCallback(
                new ResultCallback<DataItemBuffer>() {
                    @Override
                    public void onResult(final DataItemBuffer dataItemResult) {

                        // Zero items and a null first item both count as no stored list; the
                        // buffer is closed here because nothing else reads it.
                        if (dataItemResult.getCount() == 0 || dataItemResult.get(0) == null) {
                            dataItemResult.close();
                            // no cached TIMELINE found, need to request new one
                            Utils.sendMessageToSmartphone(getGoogleApiClient(), requestPath, new byte[0], null);
                        } else {
                            Timber.d("Got cached TweetList");
                            // parse the cached item off the UI thread
                            new AsyncTask<DataItem, Void, Void>() {
                                @Override
                                protected Void doInBackground(DataItem... params) {
                                    parseDataItem(params[0]);
                                    // The buffer is closed only after parsing, because the
                                    // DataItem handed to the task comes from it.
                                    dataItemResult.close();
                                    return null;
                                }
                            }.execute(dataItemResult.get(0));

                        }
                    }
                }
        );
    }

    @Override
    protected void onStop() {
        // Pairs with the addListener call in onConnected, so the listener is removed each time the
        // activity stops.
        Wearable.DataApi.removeListener(getGoogleApiClient(), this);
        super.onStop();
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        Timber.e("onDataChanged");
        // The events are frozen so their items stay usable in the background tasks started below
        // after this callback returns.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

        for(DataEvent event : events) {
            Uri uri = event.getDataItem().getUri();
            String path = uri.getPath();
            // Only changes to the exact resource path are handled; deletions and items on other
            // paths are ignored.
            if (path.equals(resourcePath) && event.getType() == DataEvent.TYPE_CHANGED) {
                // Get the Data Map from the data item and initialise UI elements with it
                DataItem dataItem = event.getDataItem();
                // parse it off the UI thread, because loading its assets blocks
                new AsyncTask<DataItem, Void, Void>() {
                    @Override
                    protected Void doInBackground(DataItem... params) {
                        parseDataItem(params[0]);
                        return null;
                    }
                }.execute(dataItem);
            }
        }
    }

    private void parseDataItem(DataItem dataItem) {
        // Runs off the main thread; fetched_at holds a millisecond timestamp that is compared with
        // the current time.
        DataMap dataMap = DataMap.fromByteArray(dataItem.getData());

        Map<String, DataItemAsset> assets = dataItem.getAssets();

        // check the age of the cached item and if it is older than 5 minutes
        // request a fresh one from the phone
        if((System.currentTimeMillis() - dataMap.getLong("fetched_at"))>300000) {
            // For example, an item fetched 360000 ms ago is past the 300000 ms limit, so a new
            // list is requested and the old one is not shown.
            Timber.d("TweetList is stale...");
            Utils.sendMessageToSmartphone(getGoogleApiClient(), requestPath, new byte[0], null);
        } else {
            onGotTweetList(dataMap, assets);
        }

    }

    /**
     * Must run off the main thread, since every asset is loaded into a Bitmap before the UI is
     * touched; the bitmaps are keyed by the asset names from the data item.
     */
    void onGotTweetList(final DataMap fetchedItem, Map<String, DataItemAsset> assets) {
        Timber.e("onGotTweetList");
        final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

        for (Map.Entry<String, DataItemAsset> entry : assets.entrySet()) {
            bitmaps.put(entry.getKey(), Utils.loadBitmapFromAsset(getGoogleApiClient(), entry.getValue()));
        }

        // we need to run this stuff on the UI thread since the adapter only allows us to call it from the UI
        // thread
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each delivery builds a new adapter from the data map and bitmaps, replacing the
                // loading adapter or the previous list.
                mAdapter = new TweetListGridPagerAdapter(TweetListActivity.this, getFragmentManager(), fetchedItem, bitmaps);
                pager.setAdapter(mAdapter);
            }
        });
    }

}
