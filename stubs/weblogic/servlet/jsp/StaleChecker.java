// Stand-in for the old application server's JSP runtime: answers whether a page's resource changed.
package weblogic.servlet.jsp;

public interface StaleChecker {
    boolean isResourceStale(String resource, long lastModified, String serverVersion);
}
