package engine;

/**
 * A value held for the image pipeline, with its runtime class and its size.
 */
public interface Resource<T> {

    Class<T> getResourceClass();

    T get();

    int getSize();

    void recycle();
}
