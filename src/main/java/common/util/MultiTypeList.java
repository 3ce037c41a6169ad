package common.util;

import java.util.ArrayList;

/** A list whose elements are read back as the type the caller needs. */
public class MultiTypeList extends ArrayList<Object> {

    public int getInt(int index) {
        return ((Number) get(index)).intValue();
    }
}
