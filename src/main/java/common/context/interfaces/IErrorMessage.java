package common.context.interfaces;

/** An error message of a page; the pages only declare it. */
public interface IErrorMessage {
}
