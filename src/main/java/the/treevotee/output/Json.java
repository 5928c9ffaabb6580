/*
 * Turns the map into JSON text with json-simple and returns its bytes in the platform default
 * charset, labelled text/plain.
 */
package the.treevotee.output;

import java.util.Map;

import org.json.simple.JSONValue;

public class Json extends Writer
{
 private String mimeType = "text/plain";

 public Output write(Map map) throws WriterException
 {
  byte[] bytes = JSONValue.toJSONString(map).getBytes();

  return new Output(bytes, mimeType);
 }
}
