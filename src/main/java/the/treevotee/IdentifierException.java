package the.treevotee;

/**
 * Raised for a malformed identifier string.
 */
public class IdentifierException extends Exception
{
 /**
  * Callers see this message, which quotes the offending identifier.
  */
 public IdentifierException(String message)
 {
  super(message);
 }
}
