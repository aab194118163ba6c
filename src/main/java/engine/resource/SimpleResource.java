/*
 * Wraps one non-null object as a Resource of size one that has nothing to release.
 */
package engine.resource;

import engine.Resource;
import util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    public SimpleResource(T data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public Class<T> getResourceClass() {
        // Taken from the runtime object, so a subclass instance reports its own subclass.
        return (Class<T>) data.getClass();
    }

    @Override
    public final T get() {
        return data;
    }


    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
