/*
 * Starts an immediate phone call to a given number through an ACTION_CALL Intent built from a tel:
 * Uri; a null or empty number does nothing.
 */
package net.quanotec.app.happilitt.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SystemUtils {
    // 拨打电话
    private static final String TEL = "tel:%s";

    public static void call(Context context, String tel) {
        if (tel != null && !tel.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse(String.format(TEL, tel)));
                // Any exception from starting the activity is only printed, so the caller gets no
                // sign that the call failed.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
