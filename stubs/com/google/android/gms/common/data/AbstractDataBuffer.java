// Stand-in for Google Play services data buffers: the stand-in clients keep nothing, so every buffer is empty.
package com.google.android.gms.common.data;

import java.util.Collections;
import java.util.Iterator;

public abstract class AbstractDataBuffer<T> implements Iterable<T> {
    public int getCount() {
        return 0;
    }

    public T get(int position) {
        throw new IndexOutOfBoundsException("Buffer is empty: " + position);
    }

    public void release() {
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.emptyIterator();
    }
}
