/*
 * Base class for the watch screens. It creates a Wearable GoogleApiClient in onCreate, connects it
 * in onStart, disconnects it in onStop and hands it to subclasses. Its connection callbacks do
 * nothing, and subclasses can override them to act once connected.
 */
package at.maui.bunting.wear.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Base of the watch's screens: owns the GoogleApiClient, connected while the activity is started.
 */
public class BuntingWearActivity extends Activity implements GoogleApiClient.ConnectionCallbacks {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect is asynchronous, and onConnected signals when calls through the client can go
        // out.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnects before super.onStop, the reverse of onStart's order.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
