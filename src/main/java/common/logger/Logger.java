package common.logger;

import org.apache.log4j.spi.LoggerFactory;

/** The program's log4j logger: getLogger gives a category of the log4j hierarchy. */
public class Logger extends org.apache.log4j.Logger {
    private static final LoggerFactory FACTORY = Logger::new;

    protected Logger(String name) {
        super(name);
    }

    public static Logger getLogger(String name) {
        return (Logger) org.apache.log4j.Logger.getLogger(name, FACTORY);
    }
}
