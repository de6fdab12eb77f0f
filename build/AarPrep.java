/*
 * Prepares Android library archives (.aar files) for the build: it unpacks each archive into class
 * directories and a work tree, runs aapt once over the app and library resources, copies out
 * library R.java files, and checks the committed app R.java. main drives every step in order:
 * unpack and fixValues fill the work tree, checkAppIds and ids compare resource ids, and list,
 * concat, write and deleteTree handle files. A stamp of the sorted archive names lets an unchanged
 * set of archives skip unpacking, while aapt and the checks run on every call. The steps share
 * only the static target path and the files under it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/** Build step (generate-sources): unpacks the AARs copied to target/aars, runs aapt once,
 *  places the library R.java files, and checks the committed app R.java against aapt's ids. */
public class AarPrep {
    /**
     * APP both names the committed R.java to check and locates aapt's generated copy of it inside
     * gen.
     */
    static final String APP = "com.zaldaria.firetv.remote";
    // Packages whose R.java is committed under src/main/java: never generate them.
    static final Set<String> COMMITTED_R = Set.of(APP, "androidx.recyclerview", "com.google.accompanist.drawablepainter");
    /**
     * Set once from the first argument in main; every output path is resolved against it.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        // args[0] is the build output directory; with no argument this throws before anything is
        // written.
        target = Paths.get(args[0]);
        Path aars = target.resolve("aars"), work = target.resolve("aar");
        // Compile and runtime archives both count as main and unpack into classes, while only the
        // test folder goes to test-classes. list returns a mutable list, which the addAll below
        // needs.
        List<Path> main = list(aars.resolve("compile")), test = list(aars.resolve("test"));
        main.addAll(list(aars.resolve("runtime")));
        // Names are sorted and joined with newlines, so the stamp depends only on which archives
        // are present, not on listing order.
        String stampText = Stream.concat(main.stream(), test.stream()).map(p -> p.getFileName().toString()).sorted().collect(Collectors.joining("\n"));
        Path stamp = work.resolve("stamp");
        // fresh is true when no stamp exists or its text differs. The stamp lives inside work, so
        // deleteTree(work) removes it, and a run that fails before the end leaves none, forcing
        // the next run to unpack again.
        boolean fresh = !(Files.exists(stamp) && Files.readString(stamp).equals(stampText));
        if (fresh) {
            deleteTree(work);
            for (Path a : main) unpack(a, target.resolve("classes"), work);
            for (Path a : test) unpack(a, target.resolve("test-classes"), work);
        }
        // library packages (those with resources) and their res dirs
        Map<String, Boolean> pkgIsTest = new TreeMap<>();
        List<String> resDirs = new ArrayList<>();
        StringBuilder testActivities = new StringBuilder();
        // Archives without a manifest or a package attribute are skipped for R generation,
        // resource dirs and activities alike.
        for (Path a : concat(main, test)) {
            boolean isTest = test.contains(a);
            Path dir = work.resolve(a.getFileName().toString());
            Path mf = dir.resolve("AndroidManifest.xml");
            if (!Files.exists(mf)) continue;
            String m = Files.readString(mf);
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
            if (!pm.find()) continue;
            Path rtxt = dir.resolve("R.txt");
            // A package gets an R.java only if its R.txt is non-empty and its R.java is not
            // committed. The merge keeps true only when every archive with that package is a test
            // one; one main and one test archive for the same package give false, so its R.java
            // goes with main sources.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && !COMMITTED_R.contains(pm.group(1)))
                pkgIsTest.merge(pm.group(1), isTest, (x, y) -> x && y);
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res").toString());
            if (isTest) {
                // Matches either a self-closing activity element or one running lazily up to the
                // first closing tag, across lines because of DOTALL; each match is copied,
                // indented, into the merged manifest.
                Matcher am = Pattern.compile("<activity\\b(?:[^>]*/>|.*?</activity>)", Pattern.DOTALL).matcher(m);
                while (am.find()) testActivities.append("    ").append(am.group()).append('\n');
            }
        }
        // manifest given to aapt: the app's plus the test AARs' activities (compose ui-test needs them)
        String manifest = Files.readString(Paths.get("src/main/AndroidManifest.xml"));
        // Test activities go just before the closing application tag; if the app manifest has
        // none, it passes through unchanged.
        manifest = manifest.replace("</application>", testActivities + "</application>");
        Path mergedManifest = target.resolve("AndroidManifest.xml");
        Files.writeString(mergedManifest, manifest);

        Path gen = target.resolve("aapt-r");
        // The generated tree is cleared each run, so R.java files of archives no longer present
        // cannot be copied out below.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package directories in gen, --non-constant-id makes fields
        // non-final (the lStar regex below expects "public static int"), -I supplies framework
        // resources, and -F writes the packaged resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", mergedManifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(), "-J", gen.toString(), "-S", "src/main/res"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.add("--extra-packages");
        // --extra-packages makes aapt write one R.java per listed library package with the same
        // ids; the TreeMap keeps the list sorted.
        cmd.add(String.join(":", pkgIsTest.keySet()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output in the build log; any non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Both R trees are emptied first, so a package that moved between main and test leaves no
        // stale copy.
        for (Path d : List.of(target.resolve("generated-sources/r"), target.resolve("generated-test-sources/r"))) deleteTree(d);
        for (Map.Entry<String, Boolean> e : pkgIsTest.entrySet()) {
            String rel = e.getKey().replace('.', '/') + "/R.java";
            String src = Files.readString(gen.resolve(rel));
            if (e.getKey().equals("androidx.core"))  // android:lStar (API 31) was dropped from the res; keep the field
                src = src.replaceFirst("(public static int ColorStateListItem_lStar\\s*=\\s*\\d+;)",
                        "$1 public static int ColorStateListItem_android_lStar = ColorStateListItem_lStar;");
            // Runs after the replacement, so the build fails when the lStar field pattern was not
            // found and no alias exists.
            if (e.getKey().equals("androidx.core") && !src.contains("ColorStateListItem_android_lStar"))
                throw new IllegalStateException("androidx.core R: ColorStateListItem_lStar not found");
            // Test-only packages (value true) go to generated-test-sources, all others to
            // generated-sources, under their package path.
            Path out = target.resolve(e.getValue() ? "generated-test-sources/r" : "generated-sources/r").resolve(rel);
            Files.createDirectories(out.getParent());
            Files.writeString(out, src);
        }
        checkAppIds(Paths.get("src/main/java/" + APP.replace('.', '/') + "/R.java"), gen.resolve(APP.replace('.', '/') + "/R.java"));
        // Written last, so the stamp marks only a run whose unpack, aapt and checks all succeeded.
        if (fresh) Files.writeString(stamp, stampText);
    }

    /** Every resource in the committed R.java that aapt built must have the same id. */
    static void checkAppIds(Path committed, Path generated) throws IOException {
        // Both maps are keyed "type.name", e.g. "string.app_name", with the id text as value.
        Map<String, String> want = ids(committed), got = ids(generated);
        List<String> bad = new ArrayList<>();
        int checked = 0;
        for (Map.Entry<String, String> e : want.entrySet()) {
            String g = got.get(e.getKey());
            // Names found only in the committed file are not compared; checked counts only names
            // present in both.
            if (g == null) continue;
            checked++;
            // Long.decode parses the 0x prefix, so ids compare as numbers: "0x7f020001" and
            // "0x7F020001" both give 2130837505 and match.
            if (!Long.decode(g).equals(Long.decode(e.getValue()))) bad.add(e.getKey() + " R.java=" + e.getValue() + " aapt=" + g);
        }
        // every R.type.name the code uses must exist, else it fails at run time
        Pattern use = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
        // The lookbehind above rejects a preceding word character or dot, so android.R.string.ok
        // is not counted; missing is a TreeSet, listing each use once, sorted.
        Set<String> missing = new TreeSet<>();
        for (String root : List.of("src/main/java", "stubs")) {
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                for (Path f : s.filter(f -> f.toString().matches(".*\\.(kt|java)") && !f.endsWith("R.java")).collect(Collectors.toList())) {
                    Matcher m = use.matcher(Files.readString(f));
                    while (m.find()) if (!got.containsKey(m.group(1) + "." + m.group(2))) missing.add("R." + m.group(1) + "." + m.group(2) + " (" + f + ")");
                }
            }
        }
        if (!missing.isEmpty()) bad.add("used but not in src/main/res: " + String.join(", ", missing));
        // All id mismatches and missing uses are reported together in one exception instead of
        // stopping at the first.
        if (!bad.isEmpty()) throw new IllegalStateException("resource check failed (pin ids in res/values/public.xml as in the committed R.java):\n  " + String.join("\n  ", bad));
        System.out.println("[AarPrep] " + checked + " app resource ids match the committed R.java");
    }

    /**
     * Parses R.java line by line: a class line sets the current type, and each int field with a
     * hex value after it is stored as "type.name".
     */
    static Map<String, String> ids(Path r) throws IOException {
        Map<String, String> m = new HashMap<>();
        String type = null;
        Pattern cls = Pattern.compile("class (\\w+)"), fld = Pattern.compile("int (\\w+)\\s*=\\s*(0x[0-9A-Fa-f]+)");
        for (String line : Files.readAllLines(r)) {
            Matcher c = cls.matcher(line), f = fld.matcher(line);
            // Styleable fields are skipped because they hold attribute indexes and arrays, not
            // resource ids.
            if (c.find()) type = c.group(1);
            else if (f.find() && !"styleable".equals(type)) m.put(type + "." + f.group(1), f.group(2));
        }
        return m;
    }

    /**
     * Jars inside the archive expand into the shared classes directory; resources, R.txt and the
     * manifest go to work/<archive file name>, the directory main reads back.
     */
    static void unpack(Path aar, Path classes, Path work) throws IOException {
        Path dir = work.resolve(aar.getFileName().toString());
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            String jn = je.getName();
                            // Jar manifests, module descriptors and signature files are not copied
                            // into the merged class directory.
                            if (je.isDirectory() || jn.equals("META-INF/MANIFEST.MF") || jn.endsWith("module-info.class")
                                    || jn.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                            write(classes.resolve(jn), jar.readAllBytes());
                        }
                    }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    byte[] b = z.getInputStream(e).readAllBytes();
                    // Only values XML is decoded and patched through fixValues; other entries are
                    // copied byte for byte.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) b = fixValues(new String(b, "UTF-8")).getBytes("UTF-8");
                    write(dir.resolve(n), b);
                }
            }
        }
    }

    /** aapt 1 (API 29 framework) cannot read a few constructs of newer AARs. */
    static String fixValues(String s) {
        // Rewrites the short id form into the item form, e.g. <id name="x"/> becomes <item
        // type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // Drops the android:lStar attribute declaration; main then adds the
        // ColorStateListItem_android_lStar alias to androidx.core's R.java so that field still
        // exists.
        s = s.replaceAll("<attr name=\"android:lStar\"\\s*/>", "");
        return s;
    }

    static void write(Path p, byte[] b) throws IOException {
        Files.createDirectories(p.getParent());
        Files.write(p, b);
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty mutable list, so a build with no test archives still
        // runs.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toCollection(ArrayList::new));
        }
    }

    static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse lexical order puts children before parents, e.g. "a/b/c" before "a/b" before
            // "a", so each directory is empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
