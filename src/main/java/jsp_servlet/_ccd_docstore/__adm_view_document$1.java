package jsp_servlet._ccd_docstore;

import java.io.InputStream;
import java.io.OutputStream;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.logger.Logger;

/** Feeds a document's content into the pipe that the page reads the ZIP listing from. */
class __adm_view_document$1 extends Thread {
    private final IDoc doc;
    private final OutputStream os;

    __adm_view_document$1(__adm_view_document page, IDoc doc, OutputStream os) {
        this.doc = doc;
        this.os = os;
    }

    public void run() {
        try (OutputStream out = os; InputStream in = doc.getContentInputStream()) {
            in.transferTo(out);
        } catch (Exception e) {
            Logger.getLogger("docstore").warn("cannot feed " + doc.getPath() + ": " + e);
        }
    }
}
