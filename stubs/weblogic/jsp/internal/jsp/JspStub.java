// Stand-in for the old application server's JSP runtime: a type that pages only declare.
package weblogic.jsp.internal.jsp;

public class JspStub {
}
