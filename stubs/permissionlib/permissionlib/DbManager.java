/* Stand-in for a runtime-permission library (minified, as package permissionlib): checkAll tells whether every
 * permission is granted; request(context) asks for permissions (granted ones answer at once; otherwise a
 * FragmentActivity asks the system through a headless fragment and the listener hears the user's answer; any other
 * context cannot ask and is told the denied ones); createDialog is the "go to settings" dialog, whose positive button
 * opens this app's page in the system settings. */
package permissionlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DbManager {
    private DbManager() {
    }

    public static boolean checkAll(Context context, String... permissions) {
        return checkAll(context, Arrays.asList(permissions));
    }

    public static boolean checkAll(Context context, List<String> permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static Request request(Context context) {
        return new Request(context);
    }

    public static SettingDialog createDialog(Context context, int theme, int positiveRes, int negativeRes) {
        return new SettingDialog(context, theme, positiveRes, negativeRes);
    }

    public static final class Request {
        final Context context;
        int requestCode;
        String[] permissions = new String[0];
        AudioRouter callback;

        Request(Context context) {
            this.context = context;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(AudioRouter callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            if (denied.isEmpty()) {
                if (callback != null) {
                    callback.onSucceed(requestCode, Arrays.asList(permissions));
                }
                return;
            }
            if (context instanceof FragmentActivity) {
                RequestFragment fragment = new RequestFragment();
                fragment.request = this;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, "permissionlib").commitAllowingStateLoss();
            } else if (callback != null) {
                callback.onFailed(requestCode, denied);
            }
        }
    }

    public static class RequestFragment extends Fragment {
        Request request;

        @Override
        public void onStart() {
            super.onStart();
            if (request != null && request.permissions.length > 0) {
                requestPermissions(request.permissions, request.requestCode & 0xffff);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
            Request r = request;
            request = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (r == null || r.callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            if (denied.isEmpty()) {
                r.callback.onSucceed(r.requestCode, granted);
            } else {
                r.callback.onFailed(r.requestCode, denied);
            }
        }
    }

    public static final class SettingDialog {
        final Context context;
        final AlertDialog.Builder builder;

        SettingDialog(Context context, int theme, int positiveRes, int negativeRes) {
            this.context = context;
            builder = new AlertDialog.Builder(context, theme)
                    .setPositiveButton(positiveRes, (d, w) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    })
                    .setNegativeButton(negativeRes, null);
        }

        public SettingDialog setTitle(int title) {
            builder.setTitle(title);
            return this;
        }

        public SettingDialog setMessage(int message) {
            builder.setMessage(message);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
