// Stand-in for the old application server's JSP runtime: the page context that every page casts
// to on its error path. It hands each call on to a page context of Jasper's.
package weblogic.servlet.jsp;

import java.io.IOException;
import java.util.Enumeration;

import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

@SuppressWarnings("deprecation")
public class PageContextImpl extends PageContext {
    final PageContext inner;

    PageContextImpl(PageContext inner) {
        this.inner = inner;
    }

    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
                           boolean needsSession, int buffer, boolean autoflush) throws IOException {
        inner.initialize(servlet, request, response, errorPageURL, needsSession, buffer, autoflush);
    }

    public void release() { inner.release(); }
    public HttpSession getSession() { return inner.getSession(); }
    public Object getPage() { return inner.getPage(); }
    public ServletRequest getRequest() { return inner.getRequest(); }
    public ServletResponse getResponse() { return inner.getResponse(); }
    public Exception getException() { return inner.getException(); }
    public ServletConfig getServletConfig() { return inner.getServletConfig(); }
    public ServletContext getServletContext() { return inner.getServletContext(); }
    public void forward(String url) throws ServletException, IOException { inner.forward(url); }
    public void include(String url) throws ServletException, IOException { inner.include(url); }
    public void include(String url, boolean flush) throws ServletException, IOException { inner.include(url, flush); }
    public void handlePageException(Exception e) throws ServletException, IOException { inner.handlePageException(e); }
    public void handlePageException(Throwable t) throws ServletException, IOException { inner.handlePageException(t); }
    public void setAttribute(String name, Object value) { inner.setAttribute(name, value); }
    public void setAttribute(String name, Object value, int scope) { inner.setAttribute(name, value, scope); }
    public Object getAttribute(String name) { return inner.getAttribute(name); }
    public Object getAttribute(String name, int scope) { return inner.getAttribute(name, scope); }
    public Object findAttribute(String name) { return inner.findAttribute(name); }
    public void removeAttribute(String name) { inner.removeAttribute(name); }
    public void removeAttribute(String name, int scope) { inner.removeAttribute(name, scope); }
    public int getAttributesScope(String name) { return inner.getAttributesScope(name); }
    public Enumeration<String> getAttributeNamesInScope(int scope) { return inner.getAttributeNamesInScope(scope); }
    public JspWriter getOut() { return inner.getOut(); }
    public JspWriter popBody() { return inner.popBody(); }
    public javax.servlet.jsp.tagext.BodyContent pushBody() { return inner.pushBody(); }
    public JspWriter pushBody(java.io.Writer writer) { return inner.pushBody(writer); }
    public ExpressionEvaluator getExpressionEvaluator() { return inner.getExpressionEvaluator(); }
    public ELContext getELContext() { return inner.getELContext(); }
    public VariableResolver getVariableResolver() { return inner.getVariableResolver(); }
}
