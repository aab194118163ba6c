// Stand-in for AndroidX's ActivityResultContracts: only StartActivityForResult (an Intent in, an ActivityResult out).
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    public static final class StartActivityForResult {
    }
}
