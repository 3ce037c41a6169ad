// Stand-in for the old application server's JSP runtime: the base class of every generated page.
package weblogic.servlet.jsp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.HttpJspPage;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

public abstract class JspBase extends HttpServlet implements HttpJspPage {

    public void jspInit() {
    }

    public void jspDestroy() {
    }

    public void init() throws ServletException {
        jspInit();
    }

    public void destroy() {
        jspDestroy();
    }

    /** Runs the page, then releases the page context it opened, which flushes its buffer. */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        Object outer = request.getAttribute(JspFactoryImpl.PAGE_CONTEXT);
        try {
            _jspService(request, response);
        } finally {
            Object own = request.getAttribute(JspFactoryImpl.PAGE_CONTEXT);
            if (own != outer && own instanceof PageContext) {
                JspFactory.getDefaultFactory().releasePageContext((PageContext) own);
            }
            request.setAttribute(JspFactoryImpl.PAGE_CONTEXT, outer);
        }
    }
}
