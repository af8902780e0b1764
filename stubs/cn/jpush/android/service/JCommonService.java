// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService, which no registry serves: the service
// JPush keeps alive for its connection. The stand-in has no connection, so nothing binds to it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
