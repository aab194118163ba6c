package ads;

/**
 * Run once an ad flow is over, whether an ad was shown or not.
 */
public interface AdCallback {
    void onFinished();
}
