package the.treevotee;

import java.util.logging.Logger;

/**
 * Thin wrapper over java.util.logging: error at SEVERE, debug at FINE.
 */
public class SimpleLogger
{
 private Logger logger = null;

 private SimpleLogger(Logger logger)
 {
  this.logger = logger;
 }

 public static SimpleLogger getLogger(Class c)
 {
  return new SimpleLogger(Logger.getLogger(c.getName()));
 }

 public void error(String message)
 {
  logger.severe(message);
 }

 public void debug(String message)
 {
  // FINE is below the default INFO level, so these lines stay hidden unless logging is configured.
  logger.fine(message);
 }
}
