package common.db;

import java.util.List;

/** The first column of a query's rows as an int[]. */
public class Int1DProcessor implements Query.Processor {
    private static final Int1DProcessor INSTANCE = new Int1DProcessor();

    public static Int1DProcessor inst() {
        return INSTANCE;
    }

    public Object process(List<Object[]> rows) {
        int[] r = new int[rows.size()];
        for (int i = 0; i < r.length; i++) {
            r[i] = ((Number) rows.get(i)[0]).intValue();
        }
        return r;
    }
}
