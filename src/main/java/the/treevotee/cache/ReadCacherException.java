package the.treevotee.cache;

/**
 * Raised when a ReadCacher lacks its cache or key maker.
 */
public class ReadCacherException extends Exception
{
 /**
  * Thrown by the ReadCacher constructor when its cache or key maker is null.
  */
 public ReadCacherException(String message)
 {
  super(message);
 }
}
