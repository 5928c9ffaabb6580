package the.treevotee.cache;

/**
 * Key of a prefix followed by the parts, each after a NUL separator.
 */
public class SimpleKeyMaker implements KeyMaker
{
 private String prefix = null;

 public SimpleKeyMaker(String prefix)
 {
  this.prefix = prefix;
 }

 public String make_key(String[] parts)
 {
  StringBuilder key = new StringBuilder(prefix);
  for (int i=0;i<parts.length;i++)
  {
   // A NUL precedes each part, so {"ab","c"} and {"a","bc"} give different keys; a null part
   // appends "null".
   key.append('\0').append(parts[i]);
  }
  return key.toString();
 }
}
