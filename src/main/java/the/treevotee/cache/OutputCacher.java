/*
 * Stores and fetches finished Output objects in a Cache, turning each request's parts into a
 * string key through the KeyMaker. The constructor refuses a null cache or key maker, so get and
 * put use both without checks.
 */
package the.treevotee.cache;

import the.treevotee.output.Output;

/**
 * Keeps a finished Output in a cache.
 */
public class OutputCacher
{
 private Cache cache = null;
 private KeyMaker keyMaker = null;

 public OutputCacher(Cache cache, KeyMaker keyMaker) throws OutputCacherException
 {
  if ((cache == null)||(keyMaker == null))
  {
   throw new OutputCacherException("OutputCacher needs a cache and a key maker");
  }
  this.cache = cache;
  this.keyMaker = keyMaker;
 }

 public Output get(String[] parts)
 {
  // Null on a miss, which Worker takes as a cue to build the output.
  return (Output)cache.get(keyMaker.make_key(parts));
 }

 public void put(String[] parts, Output output)
 {
  cache.put(keyMaker.make_key(parts), output);
 }
}
