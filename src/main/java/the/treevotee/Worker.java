/*
 * Builds the response for one identifier in one store. It first looks for the finished output in
 * the output cache, then for the reader's map in the read cache, and only when both miss does it
 * create a store reader by reflection and read the store. The map then gets the w10n section and
 * goes through a writer chosen by store type, identifier kind and format. The result is optionally
 * wrapped in a callback call and stored in the output cache. The two caches use different keys, so
 * a read-cache hit can still be rendered in another format or with another callback.
 */
package the.treevotee;

import java.util.Map;

import the.treevotee.cache.OutputCacher;
import the.treevotee.cache.ReadCacher;
import the.treevotee.output.Output;
import the.treevotee.output.Writer;
import the.treevotee.output.WriterClassFactory;
import the.treevotee.store.read.Reader;
import the.treevotee.store.read.ReaderClassFactory;

/**
 * Reads an identifier from a store and writes the result, through the caches when asked.
 */
public class Worker
{
 private String type = null;
 private String outputFormat = null;
 private String callback = null;
 private String sid = null;
 private ReaderClassFactory storeReaderClassFactory = null;
 private WriterClassFactory outputWriterClassFactory = null;
 private W10n w10n = null;
 private ReadCacher readCacher = null;
 private OutputCacher outputCacher = null;
 private Input input = null;
 private Map storeReaderConfig = null;

 public Worker(String type, String outputFormat, String callback, String sid,
               ReaderClassFactory storeReaderClassFactory, WriterClassFactory outputWriterClassFactory, W10n w10n,
               ReadCacher readCacher, OutputCacher outputCacher, Input input, Map storeReaderConfig)
 {
  this.type = type;
  this.outputFormat = outputFormat;
  this.callback = callback;
  this.sid = sid;
  this.storeReaderClassFactory = storeReaderClassFactory;
  this.outputWriterClassFactory = outputWriterClassFactory;
  this.w10n = w10n;
  this.readCacher = readCacher;
  this.outputCacher = outputCacher;
  this.input = input;
  this.storeReaderConfig = storeReaderConfig;
 }

 /**
  * dir is accepted but not used.
  */
 public Output get(String path, String id7rString, String dir, boolean useReadCache, boolean useOutputCache) throws Exception
 {
  // The defaulted value, not the field, goes into the output key, so a null format and "json"
  // share one cache entry.
  String format = outputFormat;
  if (format == null)
  {
   format = "json";
  }
  // The read key leaves out format and callback because the map read from the store does not
  // depend on them.
  String[] readKey = {type, sid, path, id7rString};
  String[] outputKey = {type, sid, path, id7rString, format, callback};
  // a cache is used only when asked for and given
  ReadCacher readCacher = useReadCache ? this.readCacher : null;
  OutputCacher outputCacher = useOutputCache ? this.outputCacher : null;
  Output output = null;
  if (outputCacher != null)
  {
   output = outputCacher.get(outputKey);
   if (output != null)
   {
    return output;
   }
  }
  Map map = null;
  if (readCacher != null)
  {
   map = readCacher.get(readKey);
  }
  // A miss in the read cache, or no read cache at all, leads to a store read, and the fresh map is
  // stored for the next request with the same store type, sid, path and identifier.
  if (map == null)
  {
   map = read(path, id7rString);
   if (readCacher != null)
   {
    readCacher.put(readKey, map);
   }
  }
  // the reader has already refused a malformed identifier
  Identifier identifier = new Identifier(id7rString);
  // The writer depends on whether the identifier names meta or data. A null class fails the
  // request before anything is put in the output cache.
  Class writerClass = outputWriterClassFactory.getWriterClass(type, identifier.type, format);
  if (writerClass == null)
  {
   throw new Exception("No writer for format " + format);
  }
  // Each writer class needs a public no-argument constructor.
  Writer writer = (Writer)writerClass.getConstructor().newInstance();
  w10n.add_section(map, type);
  output = writer.write(map);
  if (callback != null)
  {
   // For example, callback "cb" and body {"a":1} give cb({"a":1}). The bytes are decoded and
   // re-encoded with the platform default charset, and the mime type is kept.
   output = new Output((callback + "(" + new String(output.data) + ")").getBytes(), output.mimeType);
  }
  if (outputCacher != null)
  {
   // Only the final, possibly wrapped, output is cached, under a key that includes the callback.
   outputCacher.put(outputKey, output);
  }
  return output;
 }

 /**
  * Tries the reader's three-argument constructor (sid, path, config) first and falls back to (sid,
  * path) when the class lacks it. The reader gets the input and reads once.
  */
 private Map read(String path, String id7rString) throws Exception
 {
  Class readerClass = storeReaderClassFactory.getReaderClass(type);
  if (readerClass == null)
  {
   throw new Exception("No reader for store type " + type);
  }
  Reader reader = null;
  try
  {
   reader = (Reader)readerClass.getConstructor(String.class, String.class, Map.class).newInstance(sid, path, storeReaderConfig);
  }
  catch (NoSuchMethodException nsme)
  {
   reader = (Reader)readerClass.getConstructor(String.class, String.class).newInstance(sid, path);
  }
  reader.set_input(input);
  try
  {
   return reader.get(id7rString);
  }
  finally
  {
   // Runs even when get throws, so the reader is disposed of on every path.
   reader.dispose();
  }
 }
}
