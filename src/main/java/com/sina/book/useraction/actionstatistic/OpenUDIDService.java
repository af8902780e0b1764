package com.sina.book.useraction.actionstatistic;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Replies to a bound client with the echoed request int followed by the OpenUDID stored in SharedPreferences.
 */
public class OpenUDIDService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return new Binder()
        {
            @Override
            public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            {
                final SharedPreferences preferences = getSharedPreferences("openudid_prefs", MODE_PRIVATE);
                reply.writeInt(data.readInt());
                reply.writeString(preferences.getString("openudid", null));

                return true;
            }
        };
    }
}
