package the.treevotee.cache;

/**
 * Raised when an OutputCacher lacks its cache or key maker.
 */
public class OutputCacherException extends Exception
{
 /**
  * Thrown by the OutputCacher constructor when its cache or key maker is null.
  */
 public OutputCacherException(String message)
 {
  super(message);
 }
}
