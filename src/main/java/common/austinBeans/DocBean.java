package common.austinBeans;

/** A wizard's choice of a document of the document store. */
public interface DocBean {
    /** The document's path. */
    String getPath();
}
