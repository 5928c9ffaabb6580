/*
 * Pairs a response body's raw bytes with its MIME type in two public fields; the class is
 * Serializable.
 */
package the.treevotee.output;

import java.io.Serializable;

public class Output
implements Serializable
{
  private static final long serialVersionUID = 2769946303247667542L;
  public byte[] data = null;
  public String mimeType = null;

  public Output(byte[] data, String mimeType)
  {
    this.data = data;
    this.mimeType = mimeType;
  }
}
