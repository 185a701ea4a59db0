/*
 * Turns data-message pushes into a big-picture notification that opens the launch screen.
 * onMessageReceived hands any message with a non-empty data map to showNotification, which reads
 * the title, body and image keys, downloads the image, and posts a notification whose tap rebuilds
 * a back stack from the launch screen's parents.
 */
package com.zalmerex.seldelix.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class TDFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMsg) {

        // A message carrying only a notification payload and no data map shows nothing from this
        // code.
        if (remoteMsg.getData().size() > 0) {
            showNotification(remoteMsg);
        }
        if (remoteMsg.getNotification() != null) {
        }
    }

    public void showNotification(RemoteMessage remoteMsg) {
    	String title = remoteMsg.getData().get("title");
    	String message = remoteMsg.getData().get("body");
        String img_url = remoteMsg.getData().get("image");
        
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(getString(R.string.app_name));
        bigPictureStyle.setSummaryText(message);

        Bitmap bitmap = null;
        // A missing image key gives a null URL string, which throws MalformedURLException, an
        // IOException, so bitmap stays null and the notification is still posted without a
        // picture; decodeStream also returns null for undecodable data.
        try {
            URL url = new URL(img_url);
            InputStream stream = (InputStream)url.getContent();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch(IOException e) {
            e.printStackTrace();
        }

        bigPictureStyle.bigPicture(bitmap);
        Intent intent = new Intent(this, MainActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each message.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        Notification notification = new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setAutoCancel(true)
        .setLargeIcon(bitmap)
        .setContentIntent(resultPendingIntent)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(bigPictureStyle)
        .build();

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notification);

    }

}
