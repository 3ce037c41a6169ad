/*
 * Starts and stops the whole program around one Tomcat instance. main can point common.properties
 * at a settings file, then calls start and blocks until the server shuts down. start opens the
 * database, adds the log appender, registers jobs and starts the scheduler, builds the root
 * context with its servlets, starts Tomcat and then registers the RMI services. The static tomcat
 * and appender fields are shared by start, getPort and stop. getPort works only between start and
 * stop, and stop nulls both fields so that a later start builds fresh ones.
 */
package common.appsvr.current;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.stream.Stream;

import javax.servlet.Servlet;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.catalina.Context;
import org.apache.catalina.WebResourceRoot;
import org.apache.catalina.servlets.DefaultServlet;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.webresources.DirResourceSet;
import org.apache.catalina.webresources.StandardRoot;

import com.ibm.ccd.admin.util.RMIUtils;

import common.context.AustinContext;
import common.db.DBContext;
import common.enum_.gen.AdminSvcTypeEnum;
import common.locale.ResourceList;
import common.menu.MainPage;
import common.util.Configuration;
import common.util.Const;

/**
 * The application server: starts the whole program. It opens the database, starts Tomcat on the
 * configured port, serves every page of the jsp_servlet package at its URL and the static files.
 * Usage: AppServer [settings file], which overrides common.properties.
 */
public class AppServer {
    private static Tomcat tomcat;
    private static org.apache.log4j.FileAppender appender;

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            // Set before start runs, so the settings that start reads come from the given file.
            System.setProperty("common.properties", args[0]);
        }
        start();
        System.out.println("Started on http://localhost:" + getPort() + "/");
        // Blocks the main thread until the server is shut down.
        tomcat.getServer().await();
    }

    /** Starts the program with the current settings; returns the port it listens on. */
    public static synchronized int start() throws Exception {
        // The database is opened before the appender, the jobs, the scheduler and Tomcat are set
        // up.
        DBContext.open(Configuration.getValue("db_url"));
        // The log file that the log pages list.
        appender = new org.apache.log4j.FileAppender(
                new org.apache.log4j.PatternLayout("%d %-5p %c - %m%n"), Const.TOP + "/logs/appsvr.log");
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        com.ibm.ccd.content.common.HierarchyJobs.register();
        com.ibm.ccd.content.common.CatalogToCatalogExport.register();
        com.ibm.ccd.scheduler.common.SchedulerService.start();
        com.ibm.ccd.scheduler.common.ExecutableCache.register(common.enum_.gen.ExecutableEnum.FEED_FETCH_ENUM,
                com.ibm.ccd.connectivity.common.Feed::fetch);
        // Tomcat's working folder is data_dir/tomcat (data_dir defaults to "data"), created if
        // missing.
        File base = new File(Configuration.getValue("data_dir", "data"), "tomcat");
        base.mkdirs();
        tomcat = new Tomcat();
        tomcat.setBaseDir(base.getAbsolutePath());
        // A non-numeric http_port makes parseInt throw and stops start; with port 0 the system
        // picks a free port, which getPort later reports.
        tomcat.setPort(Integer.parseInt(Configuration.getValue("http_port", "7507")));
        tomcat.getConnector().setURIEncoding("UTF-8");
        File webapp = new File(Configuration.getValue("webapp_dir", "src/main/webapp"));
        // The empty path makes this the root context, so page URLs start directly at "/".
        Context context = tomcat.addContext("", webapp.getAbsolutePath());
        // Lets the context load the program's own classes, such as the page and bean classes.
        context.setParentClassLoader(AppServer.class.getClassLoader());
        // Files that the pages create for the browser (Const.TOP/public_html) are served beside the webapp's.
        File publicHtml = new File(Const.TOP, "public_html");
        publicHtml.mkdirs();
        WebResourceRoot resources = new StandardRoot(context);
        // Post resources are looked up after the webapp folder, so a file with the same path in
        // the webapp is served instead of the one in public_html.
        resources.addPostResources(new DirResourceSet(resources, "/", publicHtml.getAbsolutePath(), "/"));
        context.setResources(resources);
        Tomcat.addDefaultMimeTypeMappings(context);
        context.addWelcomeFile("index.html");
        // Pages read multipart/form-data uploads through getParameter and getParts.
        context.setAllowCasualMultipartParsing(true);
        // A page's refusal (ctx.setValid(false)) and its thread's page name hold for its own request only.
        ((org.apache.catalina.core.StandardContext) context).addApplicationEventListener(new ServletRequestListener() {
            public void requestDestroyed(ServletRequestEvent event) {
                AustinContext.endRequest();
                common.util.FuzaoThread.unregisterThread();
            }
        });
        org.apache.catalina.session.StandardManager sessions = new org.apache.catalina.session.StandardManager();
        sessions.setPathname(null); // sessions hold database state: they end with the program
        context.setManager(sessions);
        // max_inactive_interval is in seconds and the context takes minutes: 1800 becomes 30, and
        // integer division turns 90 into 1 and anything under 60 into 0.
        context.setSessionTimeout(Integer.parseInt(Configuration.getValue("max_inactive_interval", "1800")) / 60);

        // The default servlet on "/" serves static files and any URL that no other mapping takes.
        add(context, "/", new DefaultServlet());
        add(context, common.locale.AustinPage.get(ResourceList.PAGE_OBJ_TRIGO_APPLICATION).getURL(), new MainPage());
        add(context, "/blank.jsp", new KeepAlive());
        add(context, com.ibm.ccd.docstore.common.DocContentServlet.URL, new com.ibm.ccd.docstore.common.DocContentServlet());
        for (String name : pageClassNames()) {
            // Each page class is built through its no-argument constructor and mapped at
            // urlOf(name); if a class cannot be loaded or built, the exception ends start.
            add(context, urlOf(name), (Servlet) Class.forName(name).getDeclaredConstructor().newInstance());
        }
        tomcat.start();
        // Registers this server under getServiceName() and under "admin", after Tomcat has
        // started.
        RMIUtils.register(getServiceName(), AdminSvcTypeEnum.APPSVR_ENUM, "localhost", null);
        RMIUtils.register("admin", AdminSvcTypeEnum.ADMIN_ENUM, "localhost", null);
        JspFactory.setDefaultFactory(new weblogic.servlet.jsp.JspFactoryImpl());
        return getPort();
    }

    public static int getPort() {
        // Reports the port actually bound, which differs from the configured one when that was 0;
        // tomcat is null before start and after stop.
        return tomcat.getConnector().getLocalPort();
    }

    public static synchronized void stop() throws Exception {
        com.ibm.ccd.scheduler.common.SchedulerService.stop();
        if (appender != null) {
            org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
            appender.close();
            appender = null;
        }
        if (tomcat != null) {
            tomcat.stop();
            tomcat.destroy();
            tomcat = null;
        }
    }

    /** The name under which this application server's service is known. */
    public static String getServiceName() {
        return Configuration.getValue("appsvr_name", "appsvr_local");
    }

    private static void add(Context context, String url, Servlet servlet) {
        Tomcat.addServlet(context, url, servlet);
        // The URL is both the servlet's name in the context and its mapping pattern, so two
        // servlets must not share a URL.
        context.addServletMappingDecoded(url, url);
    }

    /** jsp_servlet._a._b.__name is served at /a/b/name.jsp. */
    static String urlOf(String className) {
        StringBuilder url = new StringBuilder();
        String[] parts = className.split("\\.");
        // Skips the first part (the jsp_servlet package) and drops the leading character of each
        // middle part: for "jsp_servlet._a._b.__name" the loop appends "/a" and "/b", and the last
        // part loses two characters to give "/a/b/name.jsp".
        for (int i = 1; i < parts.length - 1; i++) {
            url.append('/').append(parts[i].substring(1));
        }
        return url.append('/').append(parts[parts.length - 1].substring(2)).append(".jsp").toString();
    }

    /** The page classes on the class path, from its folders and jars. */
    static List<String> pageClassNames() throws IOException {
        List<String> names = new ArrayList<>();
        // Returns every class-path root that has a jsp_servlet entry, whether it is a folder or a
        // jar.
        Enumeration<URL> roots = AppServer.class.getClassLoader().getResources("jsp_servlet");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                // Every entry of the jar goes to addPage, which filters by file name alone.
                Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    addPage(names, entries.nextElement().getName());
                }
            } else {
                // The URL path is decoded (so "%20" becomes a space) and its parent is the
                // class-path root, which makes the relativized paths start with "jsp_servlet/".
                Path dir = Paths.get(URLDecoder.decode(root.getPath(), StandardCharsets.UTF_8)).getParent();
                try (Stream<Path> files = Files.walk(dir.resolve("jsp_servlet"))) {
                    files.forEach(p -> addPage(names, dir.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            }
        }
        return names;
    }

    private static void addPage(List<String> names, String path) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        // Only top-level classes whose names start with "__" count; a "$" marks a nested or
        // anonymous class. "jsp_servlet/_a/__name.class" loses its six-character ".class" and
        // becomes "jsp_servlet._a.__name".
        if (file.startsWith("__") && file.endsWith(".class") && !file.contains("$")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }

    /** /blank.jsp: the request itself keeps the session alive. */
    static class KeepAlive extends HttpServlet {
        protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
            // Touching the session resets its idle time; no-cache makes the browser check with the
            // server again instead of reusing a stored copy.
            request.getSession(true);
            response.setHeader("Cache-Control", "no-cache");
            response.setContentType("text/html; charset=UTF-8");
            response.getWriter().print("<html><body></body></html>");
        }
    }
}
