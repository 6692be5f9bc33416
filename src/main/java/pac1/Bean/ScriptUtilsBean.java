/*
 * Offers one static string helper.
 */
package pac1.Bean;

public class ScriptUtilsBean
{
  // Replaces every occurrence of find in str by replaceWith
  public static String replace(String str, String find, String replaceWith)
  {
    // find is literal text, not a regex: "a.b.c" with "." and "/" gives "a/b/c".
    return str.replace(find, replaceWith);
  }
}
