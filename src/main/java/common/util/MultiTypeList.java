package common.util;

import java.util.ArrayList;

/** A list whose elements are read back as the type the caller needs. */
public class MultiTypeList extends ArrayList<Object> {

    public MultiTypeList() {
    }

    public MultiTypeList(int capacity) {
        super(capacity);
    }

    public int getInt(int index) {
        return ((Number) get(index)).intValue();
    }

    public void addInt(int value) {
        add(value);
    }

    /** The elements as ints, in order. */
    public int[] toArrayInt() {
        return stream().mapToInt(o -> ((Number) o).intValue()).toArray();
    }

    public IteratorInt iteratorInt() {
        return new IteratorInt();
    }

    /** Walks the elements as ints in the order they were added. */
    public class IteratorInt {
        private int next;

        public boolean hasNext() {
            return next < size();
        }

        public int next() {
            return getInt(next++);
        }
    }
}
