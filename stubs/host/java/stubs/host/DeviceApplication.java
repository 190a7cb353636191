/*
 * Stand-in for the device's part in starting the app (robolectric.properties names it): as the
 * system does before the first screen, it creates the content providers that the manifest
 * declares (Picasso's and the FileProvider). Robolectric creates none by itself.
 */
package stubs.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class DeviceApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // a new process, as on a device: no FileProvider roots kept from an earlier start in this JVM
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo info : providers) {
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
