package common.util.interfaces;

/** Named values that can be handed to a page's script as one string. */
public interface IAttributes {
    void addToValues(String name, Object value);

    /** The values as "name=value" pairs joined by "&", names and values URL-encoded (/js/tree.js unflattenAttribs reads them). */
    String flatten();
}
