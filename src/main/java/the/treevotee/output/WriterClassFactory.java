/*
 * Picks a Writer class for an identifier type and an output format and loads it by name with this
 * class's class loader. The identifier type chooses between the meta and the data lookup. Both
 * lookups give Json for "json" and null for any other format. They also give null when loading
 * fails, because the exception is swallowed, and getWriterClass gives null for an unknown
 * identifier type. w10nType is passed through but never consulted. main prints the lookup for
 * three arguments.
 */
package the.treevotee.output;

import the.treevotee.Identifier;

public class WriterClassFactory
{
 protected static ClassLoader classLoader = WriterClassFactory.class.getClassLoader();

 public Class getWriterClass(String w10nType, String identifierType, String format)
 {
  if (identifierType.equals(Identifier.META))
  {
   return getWriterClass4meta(w10nType, format);
  }
  else if (identifierType.equals(Identifier.DATA))
  {
   return getWriterClass4data(w10nType, format);
  }

  return null;
 }

 public Class getWriterClass4meta(String w10nType, String format)
 {
  Class writerClass = null;

  try
  {
   if (format.equals("json"))
   {
    writerClass = classLoader.loadClass("the.treevotee.output.Json");
   }
  }
  catch (Exception x){}

  return writerClass;
 }

 public Class getWriterClass4data(String w10nType, String format)
 {
  Class writerClass = null;

  try
  {
   if (format.equals("json"))
   {
    writerClass = classLoader.loadClass("the.treevotee.output.Json");
   }
  }
  catch (Exception x){}

  return writerClass;
 }

 public static void main(String[] args)
 {
  WriterClassFactory writerClassFactory = new WriterClassFactory();
  String w10nType = args[0];
  String identifierType = args[1];
  String format = args[2];
  System.out.println("WriterClass is " + writerClassFactory.getWriterClass(w10nType, identifierType, format));
 }
}
