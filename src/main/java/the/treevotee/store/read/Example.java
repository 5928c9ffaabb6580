package the.treevotee.store.read;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fixed sample reader that ignores the store and returns canned results.
 */
public class Example
extends Reader
{
  public Example(String sid, String path)
  {
    super(sid, path, null);
  }

  public void dispose()
  {
    sid = null;
    path = null;
    input = null;
  }

  // get the meta data for a node and return it as an ordered map
  public Map getMeta(String name) throws ReaderException
  {
    // A LinkedHashMap keeps name, leaves, nodes in that order for serialisation.
    LinkedHashMap map = new LinkedHashMap();

    // With no slash idx is -1 and the whole name is kept, e.g. "a/b" gives "b".
    int idx = name.lastIndexOf('/');
    map.put("name", name.substring(idx+1));

    ArrayList leafList = new ArrayList();
    map.put("leaves", leafList);

    ArrayList nodeList = new ArrayList();
    map.put("nodes", nodeList);

    return map;
  }

  /**
   * Returns the same constant for every name and indexer.
   */
  public Map getData(String name, String indexer) throws ReaderException
  {
    HashMap map = new HashMap();
    String data = "this is a try";
    map.put("data", data);
    return map;
  }
}
