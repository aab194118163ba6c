// Stand-in for AndroidX's AppCompatActivity: a plain Activity with supportRequestWindowFeature and result launchers.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class AppCompatActivity extends Activity {
    // Launchers use request codes from here up, above the small codes the app passes itself.
    private static final int FIRST_LAUNCHER_REQUEST_CODE = 0x10000;

    private final List<ActivityResultCallback<ActivityResult>> resultCallbacks = new ArrayList<>();

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    /**
     * Each launcher starts its intent for result under a request code of its own; the result,
     * arriving in onActivityResult, goes to the callback registered with it.
     */
    public ActivityResultLauncher<Intent> registerForActivityResult(
            ActivityResultContracts.StartActivityForResult contract,
            ActivityResultCallback<ActivityResult> callback) {
        final int requestCode = FIRST_LAUNCHER_REQUEST_CODE + resultCallbacks.size();
        resultCallbacks.add(callback);
        return new ActivityResultLauncher<Intent>() {
            @Override
            public void launch(Intent input) {
                startActivityForResult(input, requestCode);
            }
        };
    }

    /**
     * Subclasses that override this must call super for their launchers' results to arrive.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int index = requestCode - FIRST_LAUNCHER_REQUEST_CODE;
        if (index >= 0 && index < resultCallbacks.size()) {
            resultCallbacks.get(index).onActivityResult(new ActivityResult(resultCode, data));
        }
    }
}
