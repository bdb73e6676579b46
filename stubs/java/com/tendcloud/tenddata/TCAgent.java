// Stand-in for TalkingData's TCAgent analytics (not served here): events are only logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public final class TCAgent {

    private TCAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("TCAgent", eventId);
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        Log.i("TCAgent", eventId + " / " + eventLabel);
    }
}
