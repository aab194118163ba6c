package util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions:
 * <pre>
 * PermissionHelper.create()
 *         .requestCode(2100)
 *         .permissions(perms)
 *         .showRationale(true)
 *         .onResult(r -> PermissionHelper.handleResult(activity, r))
 *         .onComplete(granted -> ...)
 *         .start(activity);
 * </pre>
 * When every permission is already held, onResult and onComplete(true) run at once. Otherwise the
 * system is asked through a headless fragment added to the activity, which receives the answer
 * itself, so the activity need not forward onRequestPermissionsResult. onResult then gets the
 * outcome, and onComplete whether everything was granted.
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "util.PermissionHelper.RequestFragment";

    /** The requests waiting for the system's answer, by request code. */
    private static final Map<Integer, PermissionHelper> pending = new HashMap<>();

    public static final class Permission {
        public static final String CAMERA = Manifest.permission.CAMERA;

        private Permission() {
        }
    }

    public interface Callback<T> {
        void call(T value);

        /**
         * The outcome of one request: the permissions refused, and whether the request asked for
         * a rationale.
         */
        final class Result {
            private final List<String> denied;
            private final boolean showRationale;

            Result(List<String> denied, boolean showRationale) {
                this.denied = denied;
                this.showRationale = showRationale;
            }
        }
    }

    private int requestCode;
    private String[] permissions = new String[0];
    private boolean showRationale;
    private Callback<Callback.Result> resultCallback;
    private Callback<Boolean> completeCallback;

    private PermissionHelper() {
    }

    public static PermissionHelper create() {
        return new PermissionHelper();
    }

    public PermissionHelper requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionHelper permission(String permission) {
        this.permissions = new String[]{permission};
        return this;
    }

    public PermissionHelper permissions(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Whether handleResult explains a refusal to the user.
     */
    public PermissionHelper showRationale(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public PermissionHelper onResult(Callback<Callback.Result> callback) {
        this.resultCallback = callback;
        return this;
    }

    public PermissionHelper onComplete(Callback<Boolean> callback) {
        this.completeCallback = callback;
        return this;
    }

    public void start(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            deliver(new ArrayList<>());
            return;
        }

        pending.put(requestCode, this);
        RequestFragment fragment = new RequestFragment();
        activity.getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * Hands the system's answer to the request waiting under requestCode, if any. A permission
     * counts as granted when the answer grants it or the app now holds it, so an interrupted request
     * (empty answer) refuses the permissions not held.
     */
    public static void handleRequestResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper request = pending.remove(requestCode);
        if (request == null) {
            return;
        }
        List<String> answeredGranted = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                answeredGranted.add(permissions[i]);
            }
        }
        List<String> denied = new ArrayList<>();
        for (String permission : request.permissions) {
            if (!answeredGranted.contains(permission)
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        request.deliver(denied);
    }

    private void deliver(List<String> denied) {
        if (resultCallback != null) {
            resultCallback.call(new Callback.Result(denied, showRationale));
        }
        if (completeCallback != null) {
            completeCallback.call(denied.isEmpty());
        }
    }

    /**
     * Tells the user which permissions were refused, when the request asked for a rationale.
     */
    public static void handleResult(Activity activity, Callback.Result result) {
        if (!result.showRationale || result.denied.isEmpty()) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (String permission : result.denied) {
            names.add(permission.substring(permission.lastIndexOf('.') + 1));
        }
        Toast.makeText(activity, "Permission needed: " + String.join(", ", names), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the system's details screen of this app, where its permissions can be granted.
     */
    public static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Invisible fragment that makes the request and receives the answer for its activity, then
     * removes itself.
     */
    public static class RequestFragment extends Fragment {

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            handleRequestResult(activity, requestCode, permissions, grantResults);
        }
    }
}
