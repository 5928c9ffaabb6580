/*
 * Maps a store type name to a Reader class, loaded by name: "example" and "fs.dir" are known. Any
 * other name, or a failed load, gives null because the exception is swallowed. main prints the
 * lookup for one argument.
 */
package the.treevotee.store.read;

public class ReaderClassFactory
{
 protected static ClassLoader classLoader = ReaderClassFactory.class.getClassLoader();

 public Class getReaderClass(String w10nType)
 {
  Class readerClass = null;

  try
  {
   // A null w10nType gives null too: its NullPointerException is caught below.
   if (w10nType.equals("example"))
   {
    readerClass = classLoader.loadClass("the.treevotee.store.read.Example");
   }
   // The two names differ, so at most one of these two tests can match.
   if (w10nType.equals("fs.dir"))
   {
    readerClass = classLoader.loadClass("the.treevotee.store.read.FSDir");
   }
  }
  catch (Exception x){}

  return readerClass;
 }

 public static void main(String[] args)
 {
  ReaderClassFactory readerClassFactory = new ReaderClassFactory();
  String w10nType = args[0];
  System.out.println("ReaderClass is " + readerClassFactory.getReaderClass(w10nType));
 }
}
