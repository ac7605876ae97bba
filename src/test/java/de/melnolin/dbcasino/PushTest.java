/*
 * Robolectric tests of push messages. A RemoteMessage built from a Bundle goes to
 * CasinoMessagingService.onMessageReceived, the test reads the notification posted under id 123,
 * and then it launches the intent that notification carries. Each test then checks that
 * MainActivity shows the message body in a dialog, and that a teaser image appears only when the
 * message carries one.
 */
package de.melnolin.dbcasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /** Delivers a message as the messaging service would and returns the notification posted. */
    private static Notification deliver(String image) {
        // Builds the message from the notification title, body and optional image keys; returns
        // null if nothing was posted under id 123.
        Bundle data = new Bundle();
        data.putString("gcm.n.title", "Winterwochen");
        data.putString("gcm.n.body", "Heute Grünkohl in allen Casinos");
        if (image != null) data.putString("gcm.n.image", image);
        CasinoMessagingService service = Robolectric.buildService(CasinoMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(123);
    }

    /** Taps the notification: the activity its content intent names starts. */
    private static MainActivity open(Notification notification) throws Exception {
        // The intent saved inside the notification's PendingIntent is launched through AppHost, as
        // if the notification had been tapped.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return AppHost.launch(intent);
    }

    @Test
    public void messageWithImageIsPostedAndShownInMain() throws Exception {
        // Content and network are set up before delivery because the image is loaded later from
        // the address in the message.
        AppHost.serveSampleContent(content.getRoot().toPath());
        AppHost.goOnline();
        Notification notification = deliver("https://files.example/dbcasinocsv/v1400/teaser/Teaser_Winter.jpg");
        assertEquals("Winterwochen", notification.extras.getString(Notification.EXTRA_TITLE));
        // A message with an image gets the big picture style.
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));

        MainActivity main = open(notification);
        ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.teaser_image);
        // The teaser image loads off the main thread, so the loop waits up to 100 × 50 ms = 5 s of
        // real time for a drawable.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals("Heute Grünkohl in allen Casinos", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The close control dismisses the dialog, so after the idle it is no longer showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_popup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageWithoutImageIsShownWithoutPicture() throws Exception {
        // a message with data alone posts nothing
        Bundle dataOnly = new Bundle();
        // A message with a data key and no title or body posts no notification.
        dataOnly.putString("casino", "101");
        Robolectric.buildService(CasinoMessagingService.class).create().get().onMessageReceived(new RemoteMessage(dataOnly));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(123));

        Notification notification = deliver(null);
        // With no image, no style template is set, and the dialog has no teaser_image view.
        assertNull(notification.extras.getString(Notification.EXTRA_TEMPLATE));
        open(notification);
        assertEquals("Heute Grünkohl in allen Casinos", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.teaser_image));
    }
}
