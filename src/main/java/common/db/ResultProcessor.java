package common.db;

import java.util.List;

/** Turns the rows of a Query into what its caller casts the result to (an array of row objects, ...). */
public interface ResultProcessor {
    Object process(List<Object[]> rows);
}
