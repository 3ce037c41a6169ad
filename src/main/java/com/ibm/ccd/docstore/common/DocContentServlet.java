/*
 * Streams a stored document over HTTP. It takes the AustinContext from the session, checks the
 * user's view-files right against the document's object group, sets the response type from the
 * content-type attribute and copies the bytes to the response.
 */
package com.ibm.ccd.docstore.common;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.error.AustinException;
import common.security.ObjectActionInfo;

/** Sends the content of the document named by the parameter "path" to a logged-in user who may view files. */
public class DocContentServlet extends HttpServlet {
    public static final String URL = "/docstore/content";

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // getSession(true) creates a session if there is none; a new session has no ctx and gets
        // 403.
        AustinContext ctx = (AustinContext) request.getSession(true).getAttribute("ctx");
        if (ctx == null || !ctx.getSecurityContext().isValid()) {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        try {
            // A missing path parameter becomes the string "null" and is looked up as that path.
            IDoc doc = ctx.getDocStoreMgr().get(String.valueOf(request.getParameter("path")));
            if (!ctx.getSecurityContext().hasAccess(ObjectActionInfo.DocStore__view_files, doc.getObjectGroupId())) {
                response.sendError(HttpServletResponse.SC_FORBIDDEN);
                return;
            }
            String type = doc.getAttribute(DocAttrsEnum.CONTENT_TYPE_ENUM);
            response.setContentType(type != null ? type : "application/octet-stream");
            try (InputStream in = doc.getContentInputStream()) {
                in.transferTo(response.getOutputStream());
            }
        } catch (AustinException e) {
            // Any AustinException from the lookup or the read becomes a 404 carrying its message.
            response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
        } finally {
            // Runs on every path past the login check and releases the context's database
            // resources.
            ctx.getDBContext().cleanUp();
        }
    }
}
