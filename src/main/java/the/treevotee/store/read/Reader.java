/*
 * Base for store readers. It holds the store id, the root path and an optional Input. get parses
 * an identifier string and sends it to getMeta or getData according to its type. Subclasses supply
 * those two lookups and dispose.
 */
package the.treevotee.store.read;

import java.util.Map;

import the.treevotee.Identifier;
import the.treevotee.IdentifierException;
import the.treevotee.Input;

public abstract class Reader
{
  protected String sid = null;
  protected String path = null;
  protected Input input = null;

  @Deprecated
  public Reader(String sid, String path)
  {
    this.sid = sid;
    this.path = path;
  }

  /**
   * The config map is accepted but not stored, so it does not affect this base class.
   */
  public Reader(String sid, String path, Map config)
  {
    this.sid = sid;
    this.path = path;
  }

  /**
   * The Input is not set by either constructor, so it stays null until this is called.
   */
  public void set_input(Input input)
  {
    this.input = input;
  }

  public abstract void dispose();

  abstract public Map getMeta(String name) throws ReaderException;

  abstract public Map getData(String name, String indexer) throws ReaderException;

  public Map get(String id7rString) throws ReaderException
  {
    Identifier identifier = null;

    try
    {
      identifier = new Identifier(id7rString);
    }
    catch (IdentifierException ie)
    {
      // A parse failure is rethrown as ReaderException, so callers deal with a single exception
      // type.
      throw new ReaderException(ie);
    }

    return get(identifier);
  }

  public Map get(Identifier identifier) throws ReaderException
  {
    if (identifier.type == Identifier.META)
    {
      return getMeta(identifier.name);
    }
    else if (identifier.type == Identifier.DATA)
    {
      return getData(identifier.name, identifier.indexer);
    }
    else
    {
      // Any identifier type other than meta or data is refused here instead of reaching a
      // subclass.
      throw new ReaderException("Unsupported identifier type " + identifier.type);
    }
  }
}
