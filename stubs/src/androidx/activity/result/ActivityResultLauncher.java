// Stand-in for AndroidX's ActivityResultLauncher: starts the activity whose result goes to a registered callback.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
