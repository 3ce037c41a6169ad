/*
 * Writes a DOM node to a caller-supplied writer as XML indented two spaces per level, through a
 * default JAXP identity transformer.
 */
package common.util;

import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/** XML helpers. */
public class XMLUtils {

    /** Writes the document (or element) as indented XML and flushes the writer. */
    public static void write(Node node, Writer writer) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // INDENT alone only switches indentation on; this extension key sets the width for
        // transformers that read it.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        t.transform(new DOMSource(node), new StreamResult(writer));
        // The writer is flushed but not closed, so the caller keeps ownership of it.
        writer.flush();
    }
}
