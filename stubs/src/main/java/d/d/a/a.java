// Stand-in for the vivo OAID helper bundled with the ByteDance app log (minified name d.d.a.a),
// which no registry serves: it reads no OAID.
package d.d.a;

import android.content.Context;

public class a {
    public void b(Context context) {
    }

    public com.bytedance.embedapplog.h1.a a(Context context) {
        return null;
    }
}
