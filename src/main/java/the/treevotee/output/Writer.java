/*
 * Base for output formats: each one turns a result map into an Output.
 */
package the.treevotee.output;

import java.util.Map;

public abstract class Writer
{
 abstract public Output write(Map map) throws WriterException;
}
