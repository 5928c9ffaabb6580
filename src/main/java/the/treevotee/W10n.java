package the.treevotee;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds the w10n section, a list of {name, value} attributes, to a result map.
 */
public class W10n
{
 public void add_section(Map map, String type)
 {
  LinkedHashMap attribute = new LinkedHashMap();
  attribute.put("name", "type");
  attribute.put("value", type);
  List attrList = new ArrayList();
  attrList.add(attribute);
  // The map is changed in place, and any existing "w10n" entry is replaced.
  map.put("w10n", attrList);
 }
}
