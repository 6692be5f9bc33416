/*
 * Holds three arrays as plain fields with getters and setters; KryoCompression writes and reads
 * the whole object, so its fields make up the byte layout that both writer and reader must share.
 */
package pac1.Bean;

// The files of one request to the controller: names, texts and the serialized tree
public class FileDataDto
{
  private Object[] objArray;
  private byte[] byteArr;
  private String[] strFileArr;

  public Object[] getObjArray()
  {
    return objArray;
  }

  public void setObjArray(Object[] objArray)
  {
    this.objArray = objArray;
  }

  public byte[] getByteArr()
  {
    return byteArr;
  }

  public void setByteArr(byte[] byteArr)
  {
    this.byteArr = byteArr;
  }

  public String[] getStrFileArr()
  {
    return strFileArr;
  }

  public void setStrFileArr(String[] strFileArr)
  {
    this.strFileArr = strFileArr;
  }
}
