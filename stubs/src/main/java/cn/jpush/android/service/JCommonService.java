// Stand-in for the JPush Android SDK (cn.jpush.android, served on no registry here; push needs a
// device and the push servers): the SDK service the app declares; it does
// nothing and cannot be bound.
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
