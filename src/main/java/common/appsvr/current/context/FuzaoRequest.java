/*
 * Wraps a request, and when the client declared no character encoding, sets UTF-8 on it before
 * pages read any parameter, so form values decode as UTF-8.
 */
package common.appsvr.current.context;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/** The request as pages read it; parameters are read as UTF-8. */
public class FuzaoRequest extends HttpServletRequestWrapper {
    public FuzaoRequest(HttpServletRequest request) {
        super(request);
        if (request.getCharacterEncoding() == null) {
            try {
                request.setCharacterEncoding("UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
