package the.treevotee.cache;

/**
 * Makes a cache key from the parts of a request.
 */
public interface KeyMaker
{
 /**
  * Equal parts must give equal keys, since the caches look values up by them.
  */
 public String make_key(String[] parts);
}
