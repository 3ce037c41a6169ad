// Stand-in for the old application server's servlet runtime: a type that pages only declare.
package weblogic.servlet.internal;

public class ServletStubImpl {
    public interface ServletInvocationContext {
    }
}
