// Stand-in for the wearable UI library: a countdown that tells its listener when the time has run
// out (unless the listener was removed first), and when it is tapped.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DelayedConfirmationView extends ImageView {

    public interface DelayedConfirmationListener {
        void onTimerFinished(View view);

        void onTimerSelected(View view);
    }

    private long totalTimeMs;
    private DelayedConfirmationListener listener;

    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onTimerFinished(DelayedConfirmationView.this);
        }
    };

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onTimerSelected(view);
            }
        });
    }

    public void setTotalTimeMs(long totalTimeMs) {
        this.totalTimeMs = totalTimeMs;
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    public void start() {
        removeCallbacks(finished);
        postDelayed(finished, totalTimeMs);
    }
}
