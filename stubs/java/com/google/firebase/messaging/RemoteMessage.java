package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's message (stubs/): reads the notification's title, body
 * and image URL from the message's Bundle (keys gcm.n.title, gcm.n.body, gcm.n.image).
 */
public class RemoteMessage {
    private final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Notification getNotification() {
        if (!mBundle.containsKey("gcm.n.title") && !mBundle.containsKey("gcm.n.body")) {
            return null;
        }
        return new Notification(mBundle);
    }

    public static class Notification {
        private final Bundle mBundle;

        Notification(Bundle bundle) {
            mBundle = bundle;
        }

        public String getTitle() {
            return mBundle.getString("gcm.n.title");
        }

        public String getBody() {
            return mBundle.getString("gcm.n.body");
        }

        public Uri getImageUrl() {
            String image = mBundle.getString("gcm.n.image");
            return image == null ? null : Uri.parse(image);
        }
    }
}
