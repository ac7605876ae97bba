/*
 * Shows a system notification for each incoming push message that carries a notification part. An
 * optional image is downloaded and attached as a big picture. Tapping the notification opens
 * MainActivity with the title, body and image URL passed as a string array extra under the pushId
 * key, which also names the channel.
 */
package de.melnolin.dbcasino;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CasinoMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message that carries only data has no title or body to show.
        if (remoteMessage.getNotification() == null) return;

        NotificationCompat.Builder builder;
        Bitmap imgBitmap = null;
        String imgURL = "";
        // The image is fetched synchronously here; an IOException only skips the picture, and the
        // notification is still shown.
        try {
            if (remoteMessage.getNotification().getImageUrl() != null) {
                // imgURL is set before the download starts, so the extra keeps the URL even when
                // fetching or decoding fails.
                imgURL = remoteMessage.getNotification().getImageUrl().toString();
                URL url = new URL(imgURL);
                try (InputStream imageStream = (InputStream) url.getContent()) {
                    imgBitmap = BitmapFactory.decodeStream(imageStream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Order is title, body, image URL; the URL is an empty string when the message had no
        // image.
        String[] extra = {
                remoteMessage.getNotification().getTitle(),
                remoteMessage.getNotification().getBody(),
                imgURL
        };
        intent.putExtra(getString(R.string.pushId), extra);
        // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_CLEAR_TOP set above
        // clears any activities stacked over an existing MainActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        builder = new NotificationCompat.Builder(this, getString(R.string.pushId))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setContentIntent(pi);

        if (imgBitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imgBitmap));
        }

        NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so doing it on
        // every message is allowed. The fixed notification id 123 makes each new message replace
        // the previous notification.
        NotificationChannel channel = new NotificationChannel(getString(R.string.pushId), "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
        manager.notify(123, builder.build());
    }
}
