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

    /** The page connects its end of the pipe after starting this thread: wait for that first. */
    public void run() {
        for (int tries = 0; ; tries++) {
            try {
                os.write(new byte[0]);
                break;
            } catch (java.io.IOException notConnected) {
                if (tries == 500) {
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
        try (OutputStream out = os; InputStream in = doc.getContentInputStream()) {
            in.transferTo(out);
        } catch (Exception e) {
            Logger.getLogger("docstore").warn("cannot feed " + doc.getPath() + ": " + e);
        }
    }
}
