/*
 * Turns a wildcard search text into one compiled regular expression and tests names against it.
 */
package pac1.Bean.IALParser;

import java.util.regex.Pattern;

// A search text as a pattern: '*' any run, '?' one character, found anywhere, ignoring case
public class PatternMatcher
{
  private final Pattern pattern;

  public PatternMatcher(String searchText)
  {
    StringBuilder regex = new StringBuilder();
    // Every other character is quoted, so "a.b" matches only a literal dot; "a*b?" becomes .* and
    // . around the quoted letters and finds "xAyyBz".
    for (char ch : searchText.toCharArray())
    {
      if (ch == '*')
        regex.append(".*");
      else if (ch == '?')
        regex.append('.');
      else
        regex.append(Pattern.quote(String.valueOf(ch)));
    }
    // DOTALL lets '*' and '?' cross line breaks; an empty search text compiles to an empty pattern
    // that matches every name.
    pattern = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  }

  public boolean scriptMatches(String name)
  {
    // find() rather than matches() lets the text match anywhere in the name; a null name is never
    // a match.
    return name != null && pattern.matcher(name).find();
  }
}
