// Stand-in for the old application server's JSP runtime: a page that can tell whether its source changed.
package weblogic.servlet.jsp;

public interface StaleIndicator {
    boolean _isStale();
}
