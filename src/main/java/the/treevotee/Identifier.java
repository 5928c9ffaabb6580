package the.treevotee;

/**
 * Parsed identifier: "name[indexer]" names data, any other string the meta data of a node.
 */
public class Identifier
{
 public static final String META = "meta";
 public static final String DATA = "data";

 public String type = null;
 public String name = null;
 public String indexer = null;

 public Identifier(String id7rString) throws IdentifierException
 {
  // No bracket at all names meta data; a string with only one kind of bracket is malformed.
  int open = id7rString.indexOf('[');
  int close = id7rString.indexOf(']');
  if ((open < 0)&&(close < 0))
  {
   type = META;
   name = id7rString;
   // one trailing slash is dropped, so "/" is the store's root
   if (name.endsWith("/"))
   {
    name = name.substring(0, name.length()-1);
   }
  }
  else if ((open >= 0)&&(open == id7rString.lastIndexOf('['))&&(close == id7rString.length()-1))
  {
   // Needs exactly one '[' and the first ']' as last character: "a[0:2]" gives name "a", indexer
   // "0:2".
   type = DATA;
   name = id7rString.substring(0, open);
   indexer = id7rString.substring(open+1, close);
  }
  else
  {
   throw new IdentifierException("Malformed identifier: " + id7rString);
  }
 }
}
