package the.treevotee.output;

/**
 * Raised when a writer cannot turn a map into output.
 */
public class WriterException extends Exception
{
}
