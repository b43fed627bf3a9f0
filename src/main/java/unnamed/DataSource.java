/*
 * Interface for a byte source that offers an input stream, a length, a path and a close step.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface DataSource {
  InputStream open() throws IOException;

  int getLength();

  String getPath();

  void close();
}
