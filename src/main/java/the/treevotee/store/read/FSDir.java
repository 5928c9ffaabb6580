/*
 * Presents a filesystem directory as a tree of nodes and leaves. getMeta resolves a name under the
 * store root path and rejects it if it leaves the root, does not exist or is not a directory. It
 * then returns the directory's name and mtime, with its child directories as nodes and its regular
 * files as leaves, each leaf also carrying a size. Entries whose names start with a dot, and
 * entries that are neither files nor directories, are skipped. getData always fails, and main
 * prints the JSON for one identifier.
 */
package the.treevotee.store.read;

import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONValue;

import the.treevotee.SimpleLogger;

public class FSDir
extends Reader
{
  private final SimpleLogger logger = SimpleLogger.getLogger(FSDir.class);

  /**
   * The Z in the pattern appends a numeric zone offset such as +0000 after the seconds.
   */
  private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

  private static String SYS_PROPERTY_PATTERN_WEBIFIABLE = "treevotee.store.read.";

  private static final String PATTERN_TYPE_WEBIFIABLE = "webifiable";
  private static final String PATTERN_TYPE_SERVICIFIABLE = "servicifiable";

  public FSDir(String sid, String path)
  {
    super(sid, path);
  }

  public void dispose()
  {
    sid = null;
    path = null;
    input = null;
  }

  /**
   * A LinkedHashMap keeps "name" ahead of "value" when the attribute is serialized.
   */
  private Map get_attribute(String name, Object value)
  {
    LinkedHashMap attribute = new LinkedHashMap();

    attribute.put("name", name);
    attribute.put("value", value);

    return attribute;
  }

  private Map get_file_meta(File file)
  {
    LinkedHashMap map = new LinkedHashMap();
    ArrayList attrList = new ArrayList();
    attrList.add(get_attribute("mtime", formatter.format(new Date(file.lastModified()))));
    // Only files get a size, in bytes, from File.length; directories carry just their mtime.
    attrList.add(get_attribute("size", file.length()));
    map.put("attributes", attrList);
    map.put("name", file.getName());

    return map;
  }

  private Map get_dir_meta(File file)
  {
    LinkedHashMap map = new LinkedHashMap();
    ArrayList attrList = new ArrayList();
    attrList.add(get_attribute("mtime", formatter.format(new Date(file.lastModified()))));
    map.put("attributes", attrList);
    map.put("name", file.getName());

    return map;
  }

  /**
   * Both paths are made absolute and normalized so that ".." segments are resolved before the
   * comparison. For example, root /data with the name "../etc" normalizes to /etc, which fails the
   * check. Path.startsWith compares whole name elements, so /data2 is not treated as inside /data.
   */
  private boolean is_within_store(File file)
  {
    // A child of "" resolves to the root path itself.
    Path base = new File(path, "").getAbsoluteFile().toPath().normalize();
    Path target = file.getAbsoluteFile().toPath().normalize();
    return target.startsWith(base);
  }

  public Map getMeta(String name) throws ReaderException
  {
    // create and format the containing directory
    File file = new File(path, name);
    if (!is_within_store(file))
    {
      logger.error("Outside of store: " + file.getPath());
      // An out-of-root name gets the same "Not a node" message as a non-directory, while the log
      // records the full path.
      throw new ReaderException("Not a node: " + name);
    }
    if (!file.exists())
    {
      logger.error("Non-existent: " + file.getPath());
      throw new ReaderException("Node non-existent: " + name);
    }
    if (!file.isDirectory())
    {
      logger.error("Not a directory: " + file.getPath());
      throw new ReaderException("Not a node: " + name);
    }

    // get_dir_meta supplies attributes and name first, and leaves and nodes are added after them
    // in that insertion order.
    Map map = get_dir_meta(file);
    List nodeList = new ArrayList();
    List leafList = new ArrayList();

    // listFiles returns null on an I/O error or missing permission.
    File[] fileList = file.listFiles();
    if (fileList == null)
    {
      logger.error("Unreadable: " + file.getPath());
      throw new ReaderException("Node unreadable: " + name);
    }
    for (int i=0;i<fileList.length;i++)
    {
      // The variable file is reused for each child, so after this point it no longer refers to the
      // directory itself.
      file = fileList[i];
      // ignore files/directories starting with a dot
      if (file.getName().startsWith("."))
      {
        logger.debug("entry ignored: " + file.getName());
      }
      else if (file.isDirectory())
      {
        nodeList.add(get_dir_meta(file));
      }
      else if (file.isFile())
      {
        leafList.add(get_file_meta(file));
      }
      else
      {
        logger.debug("entry ignored: " + file.getName());
      }
    }
    map.put("leaves", leafList);
    map.put("nodes", nodeList);

    return map;
  }

  public Map getData(String name, String indexer) throws ReaderException
  {
    // Directories have no data in this store, so every data request fails.
    throw new ReaderException("Data is undefined for node " + name);
  }

  public static void main(String[] args) throws Exception
  {
    // Exactly three arguments are required: sid, root path and identifier string.
    if (args.length != 3)
    {
      System.err.println("Usage: FSDir sid path identifier");
      System.exit(1);
    }

    String sid = args[0];
    String path = args[1];
    String identifier = args[2];

    FSDir reader = new FSDir(sid, path);

    Map obj = reader.get(identifier);

    System.out.print(JSONValue.toJSONString(obj));
  }
}
