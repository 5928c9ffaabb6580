package the.treevotee.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory by key.
 */
public class Cache
{
 /**
  * Nothing evicts entries, and a plain HashMap is not synchronized.
  */
 private Map map = new HashMap();

 public Object get(String key)
 {
  return map.get(key);
 }

 public void put(String key, Object value)
 {
  map.put(key, value);
 }
}
