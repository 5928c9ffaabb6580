package the.treevotee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keyed options ("--key value") taken from an argument list.
 */
public class Input
{
 private Map keyed = new HashMap();

 public static Input from_argument_list(String[] args)
 {
  Input input = new Input();
  // The bound i+1 drops a "--key" in last place, since it has no value.
  for (int i=0;i+1<args.length;i++)
  {
   if (args[i].startsWith("--"))
   {
    String key = args[i].substring(2);
    // A repeated key collects its values in the order given.
    List values = (List)input.keyed.get(key);
    if (values == null)
    {
     values = new ArrayList();
     input.keyed.put(key, values);
    }
    // The value is consumed here, so it is never read as a key, even when it starts with "--".
    values.add(args[++i]);
   }
  }
  return input;
 }

 /**
  * The values of a key in the order given, or null when the key never appears.
  */
 public String[] get_keyed(String key)
 {
  List values = (List)keyed.get(key);
  if (values == null)
  {
   return null;
  }
  return (String[])values.toArray(new String[0]);
 }
}
