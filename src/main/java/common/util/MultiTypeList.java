package common.util;

import java.util.ArrayList;

/** A growing list of ints, walked with an int iterator. */
public class MultiTypeList {
    private final ArrayList<Integer> ints;

    public MultiTypeList() {
        this(10);
    }

    public MultiTypeList(int capacity) {
        ints = new ArrayList<>(capacity);
    }

    public void addInt(int value) {
        ints.add(value);
    }

    public int size() {
        return ints.size();
    }

    public IteratorInt iteratorInt() {
        return new IteratorInt();
    }

    /** Walks the ints in the order they were added. */
    public class IteratorInt {
        private int next;

        public boolean hasNext() {
            return next < ints.size();
        }

        public int next() {
            return ints.get(next++);
        }
    }
}
