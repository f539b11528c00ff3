// Android build steps Maven lacks: java Gen.java <framework-res.apk> (in the project dir, aapt2 on PATH). AAR classes ->
// target/classes, aapt2 compile/link -> target/app.apk + R.java, Robolectric test_config.properties, view bindings.
import java.io.*; import java.nio.file.*; import java.util.*; import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory; import org.w3c.dom.*;

public class Gen {
  /**
   * Namespace URIs of the android: and tools: attributes, read with getAttributeNS; that works
   * only because xml() parses namespace-aware.
   */
  static final String A = "http://schemas.android.com/apk/res/android", T = "http://schemas.android.com/tools";
  /**
   * OUT receives the generated library R classes and bindings beside aapt2's own R.java. RES holds
   * each AAR's extracted res tree and compiled zip, plus app.zip.
   */
  static final Path OUT = Path.of("target/generated-sources/android"), RES = Path.of("target/aar-res");
  /**
   * The order matters. AARs are unpacked and compiled before the link that lists them, and the
   * link writes target/R.txt before library R classes are built from it. args[0] must be given.
   */
  public static void main(String[] args) throws Exception {
    Path manifest = Path.of("src/main/AndroidManifest.xml").toAbsolutePath(), apk = Path.of("target/app.apk").toAbsolutePath();
    // The manifest's package names the app's R package, the bindings' package and Robolectric's
    // custom package.
    String pkg = xml(Files.newInputStream(manifest)).getAttribute("package");
    // -R overlays are appended below in order; --output-text-symbols writes the R.txt that library
    // R classes are built from.
    List<String> link = new ArrayList<>(List.of("aapt2", "link", "-o", apk + "", "-I", args[0], "--manifest", manifest + "",
        "--auto-add-overlay", "--java", OUT + "", "--output-text-symbols", "target/R.txt"));
    Map<String, List<String>> libR = new TreeMap<>(); // library package -> lines of its R.txt
    List<Path> aars = new ArrayList<>();
    // Only *.aar files directly in target/aar are taken, and the directory must exist or opening
    // the stream throws.
    try (var s = Files.newDirectoryStream(Path.of("target/aar"), "*.aar")) { s.forEach(aars::add); }
    // Sorting by file name fixes the -R order across runs, and with it which library wins when two
    // define one resource.
    Collections.sort(aars);
    for (Path aar : aars) {
      // e.g. target/aar/foo-1.2.aar gives dir target/aar-res/foo-1.2 and flat
      // target/aar-res/foo-1.2.zip.
      Path dir = RES.resolve(aar.getFileName().toString().replace(".aar", "")), flat = Path.of(dir + ".zip");
      // An AAR counts as new only while its directory is missing. Once that directory exists,
      // extraction and compiling are skipped until it is removed.
      boolean fresh = !Files.exists(dir);
      try (ZipFile z = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(z.entries())) {
          // Entries keep their res/ prefix, so the tree lands in dir/res, the path the compile
          // step checks.
          if (fresh && e.getName().startsWith("res/") && !e.isDirectory()) copy(z.getInputStream(e), dir.resolve(e.getName()));
          // Matches classes.jar and jars directly under libs/, not deeper paths such as
          // libs/x/y.jar.
          if (fresh && e.getName().matches("classes\\.jar|libs/[^/]+\\.jar")) unjar(z.getInputStream(e), Path.of("target/classes"));
        }
        // R.txt is read on every run, fresh or not, because libR is rebuilt each time.
        ZipEntry r = z.getEntry("R.txt");
        // Lines are grouped under the AAR manifest's package, so AARs sharing a package pool their
        // symbols into one R class.
        if (r != null && r.getSize() != 0) libR.computeIfAbsent(xml(z.getInputStream(z.getEntry("AndroidManifest.xml")))
            .getAttribute("package"), k -> new ArrayList<>()).addAll(new String(z.getInputStream(r).readAllBytes()).lines().toList());
      }
      if (fresh && Files.exists(dir.resolve("res"))) run("aapt2", "compile", "--dir", dir.resolve("res") + "", "-o", flat + "");
      // Checked on every run, so a zip compiled earlier is still linked when nothing was extracted
      // now.
      if (Files.exists(flat)) link.addAll(List.of("-R", flat + ""));
      // Created even for an AAR without res, which marks it done for later runs.
      Files.createDirectories(dir);
    }
    // The app's resources are compiled on every run, so edits under src/main/res always reach the
    // link.
    run("aapt2", "compile", "--dir", "src/main/res", "-o", RES.resolve("app.zip") + "");
    link.addAll(List.of("-R", RES.resolve("app.zip") + "")); // last -R wins: the app overrides libraries
    run(link.toArray(new String[0]));
    // Library code reads its own R class: give each library package the symbols of its R.txt, with the final ids.
    // (aapt2 --extra-packages would copy all ~10k symbols into every package: 60 MB of R.java, +10 s of javac.)
    Map<String, String> ids = new HashMap<>();
    // e.g. "int string app_name 0x7f0f001b" maps key "string app_name" to its declaration. The
    // split limit of 4 keeps a styleable's brace list whole in the value.
    for (String[] f : Files.readAllLines(Path.of("target/R.txt")).stream().map(l -> l.split(" ", 4)).toList())
      ids.put(f[1] + " " + f[2], "    public static final " + f[0] + " " + f[2] + " = " + f[3] + ";\n");
    // The app's package already has its full R.java from the link, which a filtered one must not
    // overwrite.
    libR.remove(pkg);
    for (var lib : libR.entrySet()) {
      // TreeMap and TreeSet sort types and field lines, so output is identical from run to run.
      Map<String, Set<String>> types = new TreeMap<>();
      // Lines without four fields are dropped, and symbols absent from the final R.txt are left
      // out.
      for (String[] f : lib.getValue().stream().map(l -> l.split(" ", 4)).filter(f -> f.length == 4).toList())
        if (ids.containsKey(f[1] + " " + f[2])) types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(ids.get(f[1] + " " + f[2]));
      StringBuilder j = new StringBuilder("package " + lib.getKey() + ";\npublic final class R {\n");
      types.forEach((t, fs) -> j.append("  public static final class " + t + " {\n" + String.join("", fs) + "  }\n"));
      write(OUT.resolve(lib.getKey().replace('.', '/') + "/R.java"), j + "}\n");
    }
    // Robolectric reads these keys to find the merged manifest, the linked resource APK and the R
    // package.
    write(Path.of("target/test-classes/com/android/tools/test_config.properties"),
        "android_merged_manifest=" + manifest + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=" + pkg + "\n");
    // Only src/main/res/layout is scanned, so qualified layout folders get no bindings.
    try (var s = Files.newDirectoryStream(Path.of("src/main/res/layout"), "*.xml")) { for (Path f : s) binding(pkg, f); }
  }
  // <Layout>Binding: getRoot(), a public final field per view with an android:id (an <include> gets the included
  // layout's binding), inflate(inflater[, parent, attach]) and bind(view). <fragment> tags and <merge> roots are skipped.
  static void binding(String pkg, Path layout) throws Exception {
    Element root = xml(Files.newInputStream(layout));
    // A root with tools:viewBindingIgnore="true" gets no binding class.
    if ("true".equals(root.getAttributeNS(T, "viewBindingIgnore")) || root.getTagName().equals("merge")) return;
    // e.g. activity_main.xml gives class ActivityMainBinding.
    String name = layout.getFileName().toString().replace(".xml", ""), cls = camel(name, true) + "Binding";
    Map<String, String[]> views = new LinkedHashMap<>(); // field -> {type, id}
    // The walk includes the root, so a root with an id also becomes a field.
    collect(root, views);
    StringBuilder fields = new StringBuilder(), init = new StringBuilder();
    views.forEach((f, v) -> {
      fields.append("  public final " + v[0] + " " + f + ";\n");
      // A type with a dot is cast from findViewById; one without is taken as an include's binding
      // and built with its bind().
      init.append("    " + f + " = " + (v[0].contains(".") ? "(" + v[0] + ") v.findViewById(R.id." + v[1] + ");\n"
          : v[0] + ".bind(v.findViewById(R.id." + v[1] + "));\n"));
    });
    // inflate always inflates unattached, so it gets the layout's own root, then adds it to parent
    // when attach is set.
    write(OUT.resolve(pkg.replace('.', '/') + "/databinding/" + cls + ".java"), """
        package %1$s.databinding;
        import %1$s.R;
        public final class %2$s {
          private final %3$s rootView;
        %4$s
          private %2$s(android.view.View v) {
            rootView = (%3$s) v;
        %5$s  }
          public %3$s getRoot() { return rootView; }
          public static %2$s bind(android.view.View v) { return new %2$s(v); }
          public static %2$s inflate(android.view.LayoutInflater i) { return inflate(i, null, false); }
          public static %2$s inflate(android.view.LayoutInflater i, android.view.ViewGroup parent, boolean attach) {
            android.view.View v = i.inflate(R.layout.%6$s, parent, false);
            if (attach) parent.addView(v);
            return bind(v);
          }
        }
        """.formatted(pkg, cls, type(root), fields, init, name));
  }
  static void collect(Element e, Map<String, String[]> views) {
    // "@+id/btn_ok" and "@id/btn_ok" both give "btn_ok"; an id still starting with "@" yields no
    // field.
    String id = e.getAttributeNS(A, "id").replaceFirst("^@\\+?id/", "");
    // btn_ok becomes field btnOk; when two ids map to one field, the first in document order is
    // kept.
    if (!id.isEmpty() && !id.startsWith("@") && !e.getTagName().equals("fragment")) views.putIfAbsent(camel(id, false), new String[] {type(e), id});
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) collect(c, views);
  }
  static String type(Element e) {
    String t = e.getAttributeNS(T, "viewBindingType");
    if (!t.isEmpty()) return t;
    t = e.getTagName().equals("view") ? e.getAttribute("class") : e.getTagName();
    if (t.equals("include")) return camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding";
    // e.g. TextView gives android.widget.TextView, WebView gives android.webkit.WebView, and
    // <include layout="@layout/row_item"> gives RowItemBinding.
    return t.contains(".") ? t : (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(t)
        ? "android.view." : t.equals("WebView") ? "android.webkit." : "android.widget.") + t;
  }
  /**
   * Skips empty parts: "cell__game_rates" gives CellGameRates, or cellGameRates when upper is
   * false. An all-underscore name gives "".
   */
  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    for (String p : s.split("_")) if (!p.isEmpty()) b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    return upper || b.isEmpty() ? b.toString() : Character.toLowerCase(b.charAt(0)) + b.substring(1);
  }
  static Element xml(InputStream in) throws Exception {
    var f = DocumentBuilderFactory.newInstance(); f.setNamespaceAware(true);
    try (in) { return f.newDocumentBuilder().parse(in).getDocumentElement(); }
  }
  static void unjar(InputStream in, Path dest) throws IOException { // keep META-INF/*.kotlin_module: Kotlin needs them
    ZipInputStream z = new ZipInputStream(in);
    for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
      // normalize plus startsWith drops entries whose path would leave dest; no jar's MANIFEST.MF
      // is copied.
      Path p = dest.resolve(e.getName()).normalize();
      if (!e.isDirectory() && p.startsWith(dest) && !e.getName().equals("META-INF/MANIFEST.MF")) copy(z, p);
    }
  }
  static void copy(InputStream in, Path p) throws IOException {
    Files.createDirectories(p.getParent());
    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
  }
  /**
   * Text is encoded with the platform's default charset.
   */
  static void write(Path p, String s) throws IOException { copy(new ByteArrayInputStream(s.getBytes()), p); }
  static void run(String... cmd) throws Exception {
    // inheritIO shows aapt2's output on this console; a non-zero exit throws with the command line
    // as its message.
    if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd));
  }
}
