// Stand-in for the old application server's JSP runtime: the default JspFactory, which hands out
// the PageContextImpl that the pages cast to, each wrapping a page context of Jasper's.
package weblogic.servlet.jsp;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspApplicationContext;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

public class JspFactoryImpl extends JspFactory {
    /** Request attribute under which the page context of the running page is kept. */
    static final String PAGE_CONTEXT = "weblogic.servlet.jsp.PageContext";

    private final JspFactory jasper = new org.apache.jasper.runtime.JspFactoryImpl();

    public PageContext getPageContext(Servlet servlet, ServletRequest request, ServletResponse response,
                                      String errorPageURL, boolean needsSession, int buffer, boolean autoflush) {
        PageContext pc = new PageContextImpl(jasper.getPageContext(servlet, request, response, errorPageURL,
                needsSession, buffer, autoflush));
        request.setAttribute(PAGE_CONTEXT, pc);
        return pc;
    }

    public void releasePageContext(PageContext pc) {
        jasper.releasePageContext(pc instanceof PageContextImpl ? ((PageContextImpl) pc).inner : pc);
    }

    public JspEngineInfo getEngineInfo() {
        return jasper.getEngineInfo();
    }

    public JspApplicationContext getJspApplicationContext(ServletContext context) {
        return jasper.getJspApplicationContext(context);
    }
}
