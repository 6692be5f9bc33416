package pacServletClient;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import pac1.Bean.Config;
import pacUi.ScriptMain;

/**
 * Stand-in for the controller host: it keeps the work folder NS_WDIR (a copy of the sample
 * stubs/work, made when the folder is missing), serves NS_WDIR/webapps as web root on a loopback
 * port, and starts the script manager with its codebase on that server.
 * NS_WDIR comes from the system property NS_WDIR, else the environment, else ./target/work.
 */
public class Controller
{
  private static HttpServer server;

  public static void main(String[] args) throws Exception
  {
    String workDir = System.getProperty("NS_WDIR", System.getenv("NS_WDIR"));
    start(new File(workDir != null ? workDir : "target/work"));
    ScriptMain.main(args);
  }

  /**
   * Copies the sample work folder to workDir when it is missing, makes it NS_WDIR, starts the web
   * server once and sets ScriptMain.urlCodeBase to the codebase URL it returns:
   * http://127.0.0.1:port/gui/lib/, two levels below the web root.
   */
  public static URL start(File workDir) throws IOException
  {
    Path target = workDir.getAbsoluteFile().toPath();
    if (!Files.exists(target))
      copyTree(new File("stubs/work").toPath(), target);
    System.setProperty("NS_WDIR", target.toString());
    if (server == null)
    {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", Controller::serve);
      server.start();
    }
    ScriptMain.urlCodeBase = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/gui/lib/");
    return ScriptMain.urlCodeBase;
  }

  // Copies a folder tree, keeping symbolic links as links
  private static void copyTree(Path source, Path target) throws IOException
  {
    Files.walkFileTree(source, new SimpleFileVisitor<Path>()
    {
      @Override
      public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException
      {
        Files.createDirectories(target.resolve(source.relativize(dir)));
        return FileVisitResult.CONTINUE;
      }

      @Override
      public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException
      {
        Path copy = target.resolve(source.relativize(file));
        if (attrs.isSymbolicLink())
          Files.createSymbolicLink(copy, Files.readSymbolicLink(file));
        else
          Files.copy(file, copy);
        return FileVisitResult.CONTINUE;
      }
    });
  }

  // Answers a GET with the file under NS_WDIR/webapps at the request path, ".." segments resolved
  private static void serve(HttpExchange exchange) throws IOException
  {
    String path = URI.create(exchange.getRequestURI().getRawPath()).normalize().getPath();
    File file = new File(Config.getWorkPath(), "webapps" + path);
    byte[] body = null;
    if (!path.contains("..") && file.isFile())
      body = Files.readAllBytes(file.toPath());
    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
    if (body != null)
    {
      try (OutputStream out = exchange.getResponseBody())
      {
        out.write(body);
      }
    }
    exchange.close();
  }
}
