/*
 * Turns a FileDataDto into bytes and back with one Kryo instance, whose registrations are all made
 * in the constructor before any use.
 */
package pac1.Bean;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

// Packs a FileDataDto for the controller with Kryo, and unpacks its answers.
public class KryoCompression
{
  private final Kryo kryo = new Kryo();

  public KryoCompression()
  {
    // Kryo numbers registered classes in registration order, so the side that reads these bytes
    // must register the same classes in the same order.
    kryo.register(FileDataDto.class);
    kryo.register(Object[].class);
    kryo.register(String[].class);
    kryo.register(byte[].class);
  }

  public byte[] serializeDTOObjectWithKryo(FileDataDto fileDataDto)
  {
    // Starts with a 1024-byte buffer; the -1 maximum lets it grow without limit, and toBytes
    // returns just the bytes written.
    Output output = new Output(1024, -1);
    kryo.writeObject(output, fileDataDto);
    return output.toBytes();
  }

  public Object deSerializeFileDataDTO(byte[] bytes)
  {
    return kryo.readObject(new Input(bytes), FileDataDto.class);
  }
}
