package pacServletClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import melroZo.RLSave;
import pac1.Bean.Config;
import pac1.Bean.FileDataDto;
import pac1.Bean.KryoCompression;

/**
 * Stand-in for the controller's servlet. Each request is done here, on the local work folder
 * Config.getWorkPath() (NS_WDIR); the URL and servlet-name arguments are not used. A server path
 * resolves under NS_WDIR by normal path rules: "/webapps/workspace/a" is NS_WDIR/webapps/workspace/a
 * (webapps/workspace links to ../workspace), "workspace/a" and "/workspace/a" are
 * NS_WDIR/workspace/a, "/webapps/../workspace/a" is NS_WDIR/workspace/a, "/logs/TR1/a" is
 * NS_WDIR/logs/TR1/a, and an absolute path already inside NS_WDIR stays as it is.
 */
public class ServletReport
{
  // The page calls, as the runlogic editor's own flow parser knows them (RLSave.readFileAndGetPageName)
  private static final String[] PAGE_CALLS = {
    "ns_web_url", "ns_smtp_send", "ns_pop_get", "ns_pop_stat", "ns_pop_list",
    "ns_ftp_get", "ns_dns_query", "ns_browser", "ns_link", "ns_button",
    "ns_check_box", "ns_edit_field", "ns_form", "ns_img_link", "ns_map_area",
    "ns_image_submit", "ns_radio_group", "ns_element", "ns_list", "ns_span",
    "ns_ext_browser_url", "ns_ldap_login", "ns_ldap_add", "ns_ldap_delete",
    "ns_ldap_modify", "ns_ldap_rename", "ns_ldap_search", "ns_ldap_logout",
    "ns_jrmi_call", "ns_jrmi_page", "ns_jrmi_sub_step_start", "ns_scroll"
  };
  private static final Pattern TRANSACTION_CALL = Pattern.compile("ns_start_transaction\\s*\\(\\s*\"([^\"]+)\"");

  public ServletReport()
  {
  }

  static File resolve(String path)
  {
    Path workDir = Paths.get(Config.getWorkPath()).toAbsolutePath().normalize();
    Path asGiven = Paths.get(path).normalize();
    if (asGiven.isAbsolute() && asGiven.startsWith(workDir))
      return asGiven.toFile();
    return workDir.resolve(path.startsWith("/") ? path.substring(1) : path).normalize().toFile();
  }

  public Boolean FileUpload(URL url, String servletName, String content, String path, String userName, String groupName, String permission, String fileType, StringBuffer errBuf)
  {
    return write(resolve(path), content.getBytes(StandardCharsets.UTF_8), errBuf);
  }

  private static boolean write(File file, byte[] bytes, StringBuffer errBuf)
  {
    try
    {
      file.getParentFile().mkdirs();
      Files.write(file.toPath(), bytes);
      return true;
    }
    catch (IOException e)
    {
      errBuf.append("Cannot write " + file + ": " + e);
      return false;
    }
  }

  public StringBuffer readFile(URL url, String servletName, String path, StringBuffer errBuf)
  {
    File file = resolve(path);
    try
    {
      return new StringBuffer(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
    catch (IOException e)
    {
      errBuf.append("Cannot read " + file + ": " + e);
      return new StringBuffer();
    }
  }

  public boolean isFileAvailOnServer(URL url, String servletName, String path, boolean unused, StringBuffer errBuf)
  {
    return resolve(path).exists();
  }

  public Boolean isFileAvailOnServer(URL url, String servletName, String path, StringBuffer errBuf)
  {
    return resolve(path).exists();
  }

  public boolean deleteFile(URL url, String servletName, String path, StringBuffer errBuf)
  {
    File file = resolve(path);
    if (file.delete())
      return true;
    errBuf.append("Cannot delete " + file);
    return false;
  }

  public void createDirs(URL url, String servletName, String path, String userName, String groupName)
  {
    resolve(path).mkdirs();
  }

  /**
   * Copies serverDir + fileName to the local file localPath. serverDir is relative to the
   * runlogic codebase, two levels below the web root NS_WDIR/webapps, e.g. "../../workspace/...".
   */
  public boolean downloadZipFileFromServer(URL url, String serverDir, String fileName, String localPath, StringBuffer errBuf)
  {
    Path source = Paths.get(Config.getWorkPath(), "webapps", "gui", "RunLogic").resolve(serverDir + fileName).normalize();
    try
    {
      Files.copy(source, Paths.get(localPath), StandardCopyOption.REPLACE_EXISTING);
      return true;
    }
    catch (IOException e)
    {
      errBuf.append("Cannot copy " + source + " to " + localPath + ": " + e);
      return false;
    }
  }

  /**
   * Unpacks the Kryo FileDataDto of a runlogic save into dirPath: file names {source, mirror,
   * tree path, obj}, texts {source, tree path}, and the serialized tree.
   */
  public Boolean saveRunLogicTreeData(URL url, String servletName, byte[] kryoDto, String dirPath, String userName, String groupName, String permission, StringBuffer errBuf)
  {
    FileDataDto dto = (FileDataDto) new KryoCompression().deSerializeFileDataDTO(kryoDto);
    String[] names = dto.getStrFileArr();
    Object[] texts = dto.getObjArray();
    File dir = resolve(dirPath);
    byte[] source = ((String) texts[0]).getBytes(StandardCharsets.UTF_8);
    if (write(new File(dir, names[0]), source, errBuf)
        && write(new File(dir, names[1]), source, errBuf)
        && write(new File(dir, names[2]), ((String) texts[1]).getBytes(StandardCharsets.UTF_8), errBuf)
        && write(new File(dir, names[3]), dto.getByteArr(), errBuf))
      return Boolean.TRUE;
    return null;
  }

  // A FileDataDto holding {Boolean exists, byte[] obj file (empty when missing)}, packed with Kryo
  public byte[] getRunLogicTreeRoot(URL url, String servletName, String objFilePath, String userName, String groupName, StringBuffer errBuf)
  {
    File file = resolve(objFilePath);
    byte[] bytes = new byte[0];
    try
    {
      if (file.isFile())
        bytes = Files.readAllBytes(file.toPath());
    }
    catch (IOException e)
    {
      errBuf.append("Cannot read " + file + ": " + e);
    }
    FileDataDto dto = new FileDataDto();
    dto.setObjArray(new Object[] {Boolean.valueOf(file.isFile()), bytes});
    return new KryoCompression().serializeDTOObjectWithKryo(dto);
  }

  // Flow name -> its pages, for each used flow whose file is in the script folder
  public HashMap<String, Vector<String>> getPageListBasedOnUsedFlow(URL url, String servletName, String wsProfile, String projName, String subProjName, String scriptName, Vector<String> usedFlows, StringBuffer errBuf)
  {
    HashMap<String, Vector<String>> pagesByFlow = new HashMap<String, Vector<String>>();
    for (String flow : usedFlows)
    {
      Vector<String>[] calls = readFlowCalls(wsProfile, projName, subProjName, scriptName, flow, errBuf);
      if (calls != null)
        pagesByFlow.put(flow, calls[1]);
    }
    return pagesByFlow;
  }

  // [0] the flow's transactions, [1] its pages; both empty when the flow file is missing
  public ArrayList getPagesAndTransactionsForFlow(URL url, String servletName, String wsProfile, String projName, String subProjName, String scriptName, String flowName, StringBuffer errBuf)
  {
    Vector<String>[] calls = readFlowCalls(wsProfile, projName, subProjName, scriptName, flowName, errBuf);
    ArrayList<Vector<String>> result = new ArrayList<Vector<String>>();
    result.add(calls == null ? new Vector<String>() : calls[0]);
    result.add(calls == null ? new Vector<String>() : calls[1]);
    return result;
  }

  /**
   * Reads the flow file flowName.c, .java or .js of the script folder (a test run's copy when the
   * script name is a path holding "/logs/") and returns {transactions, pages} in the order of
   * their first call, or null when there is no flow file.
   */
  private Vector<String>[] readFlowCalls(String wsProfile, String projName, String subProjName, String scriptName, String flowName, StringBuffer errBuf)
  {
    String dir = "/workspace/" + wsProfile + "/cavisson/" + projName + "/" + subProjName + "/scripts/" + scriptName;
    if (scriptName.contains("/logs/"))
      dir = scriptName.substring(scriptName.indexOf("/logs/"));
    File file = null;
    for (String ext : new String[] {".c", ".java", ".js"})
    {
      file = resolve(dir + "/" + flowName + ext);
      if (file.isFile())
        break;
    }
    Vector<String>[] calls = new Vector[] {new Vector<String>(), new Vector<String>()};
    try
    {
      for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
      {
        line = line.trim();
        if (line.startsWith("//") || line.startsWith("/*"))
          continue;
        Matcher transaction = TRANSACTION_CALL.matcher(line);
        if (transaction.find())
          addOnce(calls[0], transaction.group(1));
        for (String call : PAGE_CALLS)
        {
          if (line.contains(call))
          {
            addOnce(calls[1], RLSave.getPageNameFromRegix(line, call));
            break;
          }
        }
      }
      return calls;
    }
    catch (IOException e)
    {
      errBuf.append("Cannot read flow file " + file + ": " + e);
      return null;
    }
  }

  private static void addOnce(Vector<String> names, String name)
  {
    if (name != null && !names.contains(name))
      names.add(name);
  }

  /**
   * Makes the named runlogic the script's default: its tree (runlogic/.<name>.obj in the script
   * folder that holds runlogicPath's folder) is copied over the default tree rlObjPath; the caller
   * then rebuilds the tree from there and saves the default runlogic's other files.
   */
  public void setDefaultRunlogic(URL url, String servletName, String runlogicPath, String rlObjPath, StringBuffer errBuf)
  {
    File named = resolve(runlogicPath);
    File source = new File(named.getParentFile().getParentFile(), "runlogic/." + named.getName() + ".obj");
    try
    {
      Files.copy(source.toPath(), resolve(rlObjPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    catch (IOException e)
    {
      errBuf.append("Cannot copy " + source + " to " + rlObjPath + ": " + e);
    }
  }
}
