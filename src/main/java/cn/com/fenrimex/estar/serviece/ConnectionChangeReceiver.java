/*
 * Receives the broadcast ImageService sends when a pass's upload count reaches zero; onReceive is
 * empty, so delivery has no effect.
 */
package cn.com.fenrimex.estar.serviece;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    Calendar calendar;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
