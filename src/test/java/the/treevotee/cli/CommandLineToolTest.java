/*
 * Drives CommandLineTool end to end with System.out captured, using the example and fs.dir stores
 * over a JUnit temporary folder. A stub reader checks identifier parsing and how config is passed
 * on. Each case checks printed JSON, the message of a thrown exception, or a child JVM's output
 * and exit status.
 */
package the.treevotee.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import the.treevotee.cache.Cache;
import the.treevotee.output.WriterClassFactory;
import the.treevotee.store.read.FSDir;
import the.treevotee.store.read.Reader;
import the.treevotee.store.read.ReaderClassFactory;
import the.treevotee.store.read.ReaderException;

/**
 * Runs the jobs through CommandLineTool and the mains, and the rules they rest on.
 */
public class CommandLineToolTest
{
 @Rule
 public TemporaryFolder folder = new TemporaryFolder();

 /**
  * Stands for a caller's reader: it reports what it was handed.
  */
 public static class Echo extends Reader
 {
  private Map config = null;

  /**
   * Has the three-argument constructor Worker tries first, so the config it keeps shows what the
   * tool handed on.
   */
  public Echo(String sid, String path, Map config)
  {
   super(sid, path, config);
   this.config = config;
  }

  public void dispose() {}

  public Map getMeta(String name)
  {
   HashMap map = new HashMap();
   map.put("meta", name);
   map.put("config", config);
   return map;
  }

  /**
   * Joins with '|', so an empty indexer shows as a trailing bar: "a/b[]" gives "a/b|".
   */
  public Map getData(String name, String indexer)
  {
   HashMap map = new HashMap();
   map.put("data", name + "|" + indexer);
   return map;
  }
 }

 /**
  * A null tool goes through main; otherwise doit runs with the key name "k", which
  * configHandedToReader supplies as --k.
  */
 private static String run(CommandLineTool tool, String... args) throws Exception
 {
  PrintStream out = System.out;
  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  System.setOut(new PrintStream(bytes, true));
  try
  {
   if (tool == null)
   {
    CommandLineTool.main(args);
   }
   else
   {
    tool.doit(args, new String[]{"k"});
   }
  }
  finally
  {
   // Restored in finally, so a throwing run does not leave later output going into the buffer.
   System.setOut(out);
  }
  return bytes.toString();
 }

 private String fsDir(String identifier) throws Exception
 {
  // Arguments are sid, type, format, callback, read cache, output cache, path and identifier. The
  // string "null" gives a plain response with no callback wrapper.
  return run(null, "s1", "fs.dir", "json", "null", "false", "false", folder.getRoot().getPath(), identifier);
 }

 @Test
 public void exampleStore() throws Exception
 {
  // The trailing slash is dropped, so the node is named "b".
  assertEquals("{\"name\":\"b\",\"leaves\":[],\"nodes\":[],\"w10n\":[{\"name\":\"type\",\"value\":\"example\"}]}",
               run(null, "s1", "example", "json", "null", "false", "false", "/tmp", "a/b/"));
  // Format "null" still yields JSON, and the callback wraps it.
  assertTrue(run(null, "s1", "example", "null", "cb", "false", "false", "/tmp", "a/b[0:2]")
             .startsWith("cb({\"data\":\"this is a try\","));
 }

 @Test
 public void fsDirListing() throws Exception
 {
  folder.newFolder("sub");
  folder.newFile("sub/g");
  folder.newFile("f.txt");
  folder.newFile(".hidden");
  String root = fsDir("/");
  assertTrue(root, root.contains("\"leaves\":[{\"attributes\":[{\"name\":\"mtime\""));
  assertTrue(root, root.contains("{\"name\":\"size\",\"value\":0}],\"name\":\"f.txt\"}]"));
  assertTrue(root, root.contains("\"name\":\"sub\"}],\"w10n\":[{\"name\":\"type\",\"value\":\"fs.dir\"}]"));
  // The dot file must not be listed.
  assertTrue(root, !root.contains("hidden"));
  assertTrue(fsDir("sub/").contains("\"name\":\"g\""));
 }

 @Test
 public void fsDirErrors() throws Exception
 {
  folder.newFile("f.txt");
  // Each pair is an identifier and a fragment of the expected message. "a[1" is refused while
  // being parsed, yet it still surfaces as a ReaderException.
  String[][] cases = {{"../", "Not a node: .."}, {"nope", "Node non-existent: nope"},
                      {"f.txt", "Not a node: f.txt"}, {"f.txt[0]", "Data is undefined for node f.txt"},
                      {"a[1", "Malformed identifier: a[1"}};
  for (int i=0;i<cases.length;i++)
  {
   try
   {
    fsDir(cases[i][0]);
    fail(cases[i][0]);
   }
   catch (ReaderException re)
   {
    assertTrue(re.getMessage(), re.getMessage().contains(cases[i][1]));
   }
  }
  File locked = folder.newFolder("locked");
  locked.setReadable(false);
  // root lists a folder whatever its mode, so only another user meets this error
  if (locked.list() == null)
  {
   try
   {
    fsDir("locked/");
    fail("locked");
   }
   catch (ReaderException re)
   {
    assertEquals("Node unreadable: locked", re.getMessage());
   }
  }
 }

 @Test
 public void identifierSyntax() throws Exception
 {
  Echo echo = new Echo("s", "p", null);
  assertEquals("a/b", echo.get("a/b/").get("meta"));
  // "/" loses its only slash and becomes the empty name.
  assertEquals("", echo.get("/").get("meta"));
  assertEquals("a/b|", echo.get("a/b[]").get("data"));
  assertEquals("a|0:2", echo.get("a[0:2]").get("data"));
  // A close with no open, a close that is not last, and two opens: each breaks one rule of
  // Identifier.
  String[] malformed = {"a]", "a[1]b", "a[[1]"};
  for (int i=0;i<malformed.length;i++)
  {
   try
   {
    echo.get(malformed[i]);
    fail(malformed[i]);
   }
   catch (ReaderException re)
   {
   }
  }
 }

 @Test
 public void unknownTypeAndFormat() throws Exception
 {
  // Each case gives a type, a format and the word the message must end with. "nope" fails at the
  // reader lookup and "xml" at the writer lookup.
  String[][] cases = {{"nope", "json", "nope"}, {"example", "xml", "xml"}};
  for (int i=0;i<cases.length;i++)
  {
   try
   {
    run(null, "s1", cases[i][0], cases[i][1], "null", "false", "false", "/tmp", "a");
    fail(cases[i][0]);
   }
   catch (Exception x)
   {
    assertTrue(x.getMessage(), x.getMessage().endsWith(" " + cases[i][2]));
   }
  }
 }

 @Test
 public void caches() throws Exception
 {
  // One tool keeps both in-memory caches across runs, so later calls can hit what the first run
  // stored.
  CommandLineTool tool = new CommandLineTool(null, null, null, new Cache(), new Cache(), null);
  String path = folder.getRoot().getPath();
  String first = run(tool, "s1", "fs.dir", "json", "null", "true", "true", path, "/");
  // Added after the first run, so a result that still lacks it must have come from a cache.
  folder.newFile("new.txt");
  assertEquals(first, run(tool, "s1", "fs.dir", "json", "null", "true", "false", path, "/"));
  assertEquals(first, run(tool, "s1", "fs.dir", "json", "null", "false", "true", path, "/"));
  assertTrue(run(tool, "s1", "fs.dir", "json", "null", "false", "false", path, "/").contains("new.txt"));
  // The output key differs through the callback and the read cache is off, so this run reads
  // afresh.
  assertTrue(run(tool, "s1", "fs.dir", "null", "cb", "false", "true", path, "/").contains("new.txt"));
 }

 @Test
 public void configHandedToReader() throws Exception
 {
  // Returns Echo for every type, so "echo" needs no registration.
  ReaderClassFactory factory = new ReaderClassFactory()
  {
   public Class getReaderClass(String w10nType)
   {
    return Echo.class;
   }
  };
  CommandLineTool tool = new CommandLineTool(factory, null, null, null, null, null);
  // "--k v" becomes the config map {"k":"v"} that reaches Echo's constructor.
  assertTrue(run(tool, "s1", "echo", "json", "null", "false", "false", "/tmp", "a", "--k", "v").contains("\"config\":{\"k\":\"v\"}"));
 }

 @Test
 public void otherMainsAndUsage() throws Exception
 {
  PrintStream out = System.out;
  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
  System.setOut(new PrintStream(bytes, true));
  try
  {
   FSDir.main(new String[]{"s1", folder.getRoot().getPath(), "/"});
   ReaderClassFactory.main(new String[]{"fs.dir"});
   WriterClassFactory.main(new String[]{"fs.dir", "data", "json"});
  }
  finally
  {
   System.setOut(out);
  }
  // The mtime value, which starts with a four-digit year, is replaced by "T", so the expected text
  // does not depend on when the folder was made.
  assertEquals("{\"attributes\":[{\"name\":\"mtime\",\"value\":\"T\"}],\"name\":\""
               + folder.getRoot().getName() + "\",\"leaves\":[],\"nodes\":[]}"
               + "ReaderClass is class the.treevotee.store.read.FSDir\n"
               + "WriterClass is class the.treevotee.output.Json\n", bytes.toString().replaceFirst("\\d{4}-\\d\\d-[^\"]+", "T"));
  // A child JVM with the same classpath gets one argument, so the usage text and exit status can
  // be checked outside this JVM.
  Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                                       System.getProperty("java.class.path"), CommandLineTool.class.getName(), "a")
                    .redirectErrorStream(true).start();
  // Reading to end of stream before waitFor keeps a full pipe from stalling the child.
  String text = new String(process.getInputStream().readAllBytes());
  assertEquals(1, process.waitFor());
  assertTrue(text, text.startsWith("Usage: CommandLineTool sid type"));
 }
}
