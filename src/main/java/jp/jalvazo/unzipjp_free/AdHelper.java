/*
 * Builds the ad view shown during extraction and checks whether the manifest requests the network
 * permissions that view needs. createAdView sets the unit ID and size and issues a request before
 * returning the view. isNetworkPermissionMissing reads the package's requested permissions.
 */
package jp.jalvazo.unzipjp_free;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class AdHelper {

    static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * The returned view is not attached to anything; the caller must add it to a layout.
     */
    public static AdView createAdView(Activity activity) {
        // Create the adView.
        AdView adView = new AdView(activity);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.setAdSize(com.google.android.gms.ads.e.c);
        // Initiate a generic request to load it with an ad.
        adView.a(new com.google.android.gms.ads.d().a());
        return adView;
    }

    /**
     * Returns true when either permission is absent from the requested list, when that list is
     * null, or when the package lookup fails. Returns false only when both permissions are
     * present.
     */
    public static boolean isNetworkPermissionMissing(Context context) {
        String[] networkNeed = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE"};
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                List<String> requestedPermission = Arrays.asList(packageInfo.requestedPermissions);
                for (String permission : networkNeed) {
                    if (!requestedPermission.contains(permission)) {
                        return true;
                    }
                }
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            new RuntimeException(e);
        }
        // パーミッション無しはエラー
        return true;
    }
}
