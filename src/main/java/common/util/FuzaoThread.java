package common.util;

/** Names the request thread after the page it runs, for the logs and thread dumps. */
public class FuzaoThread {
    private static final ThreadLocal<String> previousName = new ThreadLocal<>();

    public static void registerJSP(String page) {
        Thread t = Thread.currentThread();
        if (previousName.get() == null) {
            previousName.set(t.getName());
        }
        t.setName("JSP " + page);
    }

    public static void unregisterThread() {
        String name = previousName.get();
        if (name != null) {
            Thread.currentThread().setName(name);
            previousName.remove();
        }
    }
}
