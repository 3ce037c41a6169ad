// Stand-in for the old application server's class loader: a type that pages only declare.
package weblogic.utils.classloaders;

public class ChangeAwareClassLoader extends ClassLoader {
}
