package the.treevotee.store.read;

/**
 * Raised when a store reader cannot answer a request.
 */
public class ReaderException
extends Exception
{
  public ReaderException(String message)
  {
    super(message);
  }

  /**
   * The cause is kept, and getMessage then returns the cause's toString.
   */
  public ReaderException(Throwable cause)
  {
    super(cause);
  }
}
