/*
 * Checks the wrapper's contract: get returns the very object passed in, the resource class is the
 * value's runtime class, the size is always 1, and null is refused with a NullPointerException.
 */
package engine.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** SimpleResource wraps a value and refuses null. */
public class SimpleResourceTest {

    @Test
    public void wrapsItsValueWithItsRuntimeClassAndSizeOne() {
        StringBuilder value = new StringBuilder("text");
        SimpleResource<CharSequence> resource = new SimpleResource<>(value);
        assertSame(value, resource.get());
        // StringBuilder, not the declared CharSequence, since it comes from the value itself.
        assertEquals(StringBuilder.class, resource.getResourceClass());
        assertEquals(1, resource.getSize());
    }

    @Test
    public void refusesNull() {
        assertThrows(NullPointerException.class, () -> new SimpleResource<>(null));
    }
}
