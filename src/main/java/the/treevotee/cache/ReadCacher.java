/*
 * Stores and fetches reader result maps in a Cache under string keys made from the request parts.
 * The constructor rejects a null cache or key maker, so later calls need no checks.
 */
package the.treevotee.cache;

import java.util.Map;

/**
 * Keeps a reader's result map in a cache.
 */
public class ReadCacher
{
 private Cache cache = null;
 private KeyMaker keyMaker = null;

 public ReadCacher(Cache cache, KeyMaker keyMaker) throws ReadCacherException
 {
  if ((cache == null)||(keyMaker == null))
  {
   throw new ReadCacherException("ReadCacher needs a cache and a key maker");
  }
  this.cache = cache;
  this.keyMaker = keyMaker;
 }

 public Map get(String[] parts)
 {
  // Null on a miss, which Worker takes as a cue to read the store.
  return (Map)cache.get(keyMaker.make_key(parts));
 }

 public void put(String[] parts, Map map)
 {
  cache.put(keyMaker.make_key(parts), map);
 }
}
