/*
 * Runs one request from the command line. The constructor replaces each null factory or W10n
 * argument with a default instance and wraps any given cache in a cacher, with the two cachers
 * sharing one key maker. doit then reads eight positional arguments and any keyed store reader
 * options, builds a Worker from them and writes the output bytes to standard output. The object
 * must be constructed before doit is called, and main does this with all defaults and no keyed
 * options.
 */
package the.treevotee.cli;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import the.treevotee.Input;
import the.treevotee.W10n;
import the.treevotee.Worker;
import the.treevotee.cache.Cache;
import the.treevotee.cache.KeyMaker;
import the.treevotee.cache.OutputCacher;
import the.treevotee.cache.OutputCacherException;
import the.treevotee.cache.ReadCacher;
import the.treevotee.cache.ReadCacherException;
import the.treevotee.cache.SimpleKeyMaker;
import the.treevotee.output.Output;
import the.treevotee.output.WriterClassFactory;
import the.treevotee.store.read.ReaderClassFactory;

public class CommandLineTool
{
 private ReaderClassFactory storeReaderClassFactory = null;
 private WriterClassFactory outputWriterClassFactory = null;
 private W10n w10n = null;
 private ReadCacher readCacher = null;
 private OutputCacher outputCacher = null;
 private KeyMaker keyMaker = null;

 public CommandLineTool() throws Exception
 {
  this(null, null, null, null, null, null);
 }

 public CommandLineTool(ReaderClassFactory storeReaderClassFactory, WriterClassFactory outputWriterClassFactory,
                        W10n w10n, Cache readCache, Cache outputCache, KeyMaker keyMaker) throws Exception
 {
  // construct the basic helpers
  this.storeReaderClassFactory = storeReaderClassFactory;
  if (storeReaderClassFactory == null)
  {
   this.storeReaderClassFactory = new ReaderClassFactory();
  }
  this.outputWriterClassFactory = outputWriterClassFactory;
  if (outputWriterClassFactory == null)
  {
   this.outputWriterClassFactory = new WriterClassFactory();
  }
  this.w10n = w10n;
  if (w10n == null)
  {
   this.w10n = new W10n();
  }
  // construct the caches
  if (keyMaker == null)
  {
   // A SimpleKeyMaker is only created when at least one cache is given; with no caches keyMaker
   // stays null and neither cacher is built, so both stay null.
   if ((readCache != null)||(outputCache != null))
   {
    keyMaker = new SimpleKeyMaker("");
   }
  }
  if (readCache != null)
  {
   try
   {
    this.readCacher = new ReadCacher(readCache, keyMaker);
   }
   catch (ReadCacherException rce)
   {
    // The cacher exception is wrapped so that it falls under the constructor's single throws
    // Exception clause.
    throw new Exception(rce);
   }
  }
  if (outputCache != null)
  {
   try
   {
    this.outputCacher = new OutputCacher(outputCache, keyMaker);
   }
   catch (OutputCacherException oce)
   {
    throw new Exception(oce);
   }
  }
 }

 public void doit(String[] args, String[] namesOfKeyedArgsForStoreReaderConfig) throws Exception
 {
  // Eight positional arguments are read in a fixed order, so any shorter array prints the usage
  // and exits with status 1 before any of them is read.
  if (args.length < 8)
  {
   // prepare for printing required command-line arguments
   String keyedOptionString = "";
   if (namesOfKeyedArgsForStoreReaderConfig != null)
   {
	// Each name becomes an optional flag in the usage text, for example the names {"user"} give "
	// [--user user]".
	for (int i=0;i<namesOfKeyedArgsForStoreReaderConfig.length;i++)
	{
	 String key = namesOfKeyedArgsForStoreReaderConfig[i];
	 keyedOptionString += " [--" + key + " " + key + "]";
	}
   }
   else
   {
    keyedOptionString += " [option] [option] ...";
   }
   System.err.println("Usage: CommandLineTool sid type outputFormat callback useReadCache useOutputCache path identifier dir" + keyedOptionString);
   System.exit(1);
  }
  int pos = 0;
  String sid = args[pos++];
  String type = args[pos++];
  String outputFormat = args[pos++];
  // The literal argument "null" becomes Java null, so a caller can leave out the format or the
  // callback while keeping the argument positions.
  if (outputFormat.equals("null"))
  {
   outputFormat = null;
  }
  String callback = args[pos++];
  if (callback.equals("null"))
  {
   callback = null;
  }
  boolean useReadCache = false;
  // Only the exact string "true" turns a cache on; anything else, including "TRUE", leaves it off.
  if (args[pos++].equals("true"))
  {
   useReadCache = true;
  }
  boolean useOutputCache = false;
  if (args[pos++].equals("true"))
  {
   useOutputCache = true;
  }
  String path = args[pos++];
  String id7rString = args[pos++];
  String dir = null;
  // Input is built from the whole argument array, the positional arguments included.
  Input input = Input.from_argument_list(args);
  // create a map of the store reader config
  Map storeReaderConfig = null;
  // With no option names the config stays null, and that null is passed on to the Worker.
  if (namesOfKeyedArgsForStoreReaderConfig != null)
  {
   // create the map we have to fill
   storeReaderConfig = new HashMap();
   // set storeReaderConfig from input
   for (int i=0;i<namesOfKeyedArgsForStoreReaderConfig.length;i++)
   {
	String key = namesOfKeyedArgsForStoreReaderConfig[i];
	System.err.println("xxx key: " + key);
	String values[] = input.get_keyed(key);
	System.err.println("xxx values: " + values);
	// Only the first value of each key is kept, and keys without a value are left out of the map.
	if ((values != null)&&(values.length > 0))
	{
     storeReaderConfig.put(key, values[0]);
	}
   }
   System.err.println("xxx storeReaderConfig: " + storeReaderConfig);
  }
  // create worker
  Worker worker = new Worker(type, outputFormat, callback, sid,
                             storeReaderClassFactory, outputWriterClassFactory, w10n,
                             readCacher, outputCacher, input, storeReaderConfig);
  // create output
  Output output = worker.get(path, id7rString, dir, useReadCache, useOutputCache);
  // print output
  System.err.println("mimeType is " + output.mimeType);
  // The MIME type goes to standard error, so standard output carries only the raw data bytes.
  try
  {
   System.out.write(output.data);
  }
  catch (IOException ioe)
  {
   throw new Exception(ioe);
  }
 }

 public static void main(String[] args) throws Exception
 {
  CommandLineTool commandLineTool = new CommandLineTool();
  // Passing null names means keyed options are never collected into a store reader config.
  commandLineTool.doit(args, null);
 }
}
