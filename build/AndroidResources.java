// The build's Android step (run by exec-maven-plugin, JDK only): puts the AARs' classes on the class
// folders, compiles the resources with aapt v1 and writes the R classes.
// Arguments: basedir targetdir aapt framework-res.apk extra-packages(colon separated)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        String aapt = args[2], framework = args[3], extra = args[4];
        Path work = target.resolve("android-res"), gen = target.resolve("generated-sources/r");
        Path res = base.resolve("src/main/res"), assets = base.resolve("src/main/assets");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), apk = target.resolve("resources.ap_");
        // allAars lists every AAR file found under aar/all and sorts it, and the folder is walked
        // recursively. The file names in aar/main decide which of these AARs count as main: a main
        // AAR's classes go to classes, and only main AARs add res folders and R classes.
        List<Path> mainAars = list(target.resolve("aar/main"), ".aar"), allAars = list(target.resolve("aar/all"), ".aar");
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());

        // The stamp is the argument line plus one line per existing input: the path, the size and
        // the modification time. The inputs are each AAR, each file under res and assets, the
        // manifest and this source file. Any edit, added file or removed file changes it.
        StringBuilder stamp = new StringBuilder(String.join(" ", args)).append('\n');
        for (Path p : concat(allAars, list(res, ""), list(assets, ""), List.of(manifest, base.resolve("build/AndroidResources.java"))))
            if (Files.exists(p)) stamp.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        Path stampFile = work.resolve("stamp");
        // contentEquals compares the stored text with the builder's characters. The work is
        // skipped only when the stamp matches and resources.ap_ still exists.
        if (Files.exists(stampFile) && Files.exists(apk) && Files.readString(stampFile).contentEquals(stamp)) {
            System.out.println("[android-resources] up to date");
            return;
        }
        long t0 = System.currentTimeMillis();
        // resDirs is keyed by AAR name in a TreeMap, so the extra -S folders reach aapt in the
        // same alphabetical order on every run.
        Map<String, Path> resDirs = new TreeMap<>();
        Map<Path, String> packages = new LinkedHashMap<>();
        for (Path aar : allAars) {
            boolean main = mainNames.contains(aar.getFileName().toString());
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve("aar").resolve(name);
            // Each AAR is unpacked to android-res/aar/<name>. Files left from an earlier unpack
            // stay, and files with the same name are replaced.
            unzip(Files.newInputStream(aar), dir, null);
            Path classes = target.resolve(main ? "classes" : "test-classes");
            for (Path jar : concat(List.of(dir.resolve("classes.jar")), list(dir.resolve("libs"), ".jar")))
                if (Files.exists(jar)) unzip(Files.newInputStream(jar), classes, "META-INF/");
            // An AAR that is not main stops here and gives only classes: its resources and symbols
            // are not used.
            if (!main) continue;
            // A res folder is passed to aapt only if it holds at least one file.
            if (Files.isDirectory(dir.resolve("res")) && list(dir.resolve("res"), "").size() > 0) resDirs.put(name, dir.resolve("res"));
            // The package is the first package="..." value in the AAR's manifest. Without a match
            // or an R.txt, this AAR gets no R class.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && Files.exists(dir.resolve("R.txt"))) packages.put(dir.resolve("R.txt"), m.group(1));
        }

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", framework, "-F", apk.toString(), "-J", work.resolve("aapt-r").toString(),
                "--output-text-symbols", work.toString(), "--extra-packages", extra, "-S", res.toString()));
        for (Path d : resDirs.values()) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Files.createDirectories(work.resolve("aapt-r"));
        // stderr is merged into stdout and read to the end before waitFor. That way a full output
        // pipe cannot leave aapt blocked while this code waits for it.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        // On failure the stamp is not written, so the next build runs aapt again.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // app package and extra packages: aapt's own R.java; each library: the symbols its R.txt names
        deleteTree(gen);
        // aapt-r holds the R.java files aapt wrote for the app package and the extra packages. gen
        // is emptied first, so no R class from an earlier run is left behind.
        copyTree(work.resolve("aapt-r"), gen);
        Map<String, String> table = new LinkedHashMap<>();
        // Each R.txt line has the form "<value type> <resource type> <name> <value>". For example,
        // "int string app_name 0x7f0e0001" is stored under "string app_name". The limit of 4 keeps
        // an int[] value that holds spaces in one piece.
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            table.put(f[1] + " " + f[2], line);
        }
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : packages.entrySet())
            for (String line : Files.readAllLines(e.getKey())) {
                String[] f = line.split(" ", 4);
                // Short lines are skipped. A library symbol is kept only if the app's table has
                // it, so the library R class gets the app's final value and not the value in the
                // AAR.
                if (f.length == 4 && table.containsKey(f[1] + " " + f[2]))
                    byPackage.computeIfAbsent(e.getValue(), k -> new TreeSet<>()).add(f[1] + " " + f[2]);
            }
        // Packages named in extra already have an R.java from aapt, and so does any package whose
        // file is already in gen. These are not written again.
        Set<String> own = new HashSet<>(Arrays.asList(extra.split(":")));
        int written = 0;
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
            if (own.contains(e.getKey()) || Files.exists(gen.resolve(e.getKey().replace('.', '/')).resolve("R.java"))) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] f = table.get(key).split(" ", 4);
                String decl = f[0].equals("int[]") ? "public static final int[] " + f[2] + " = " + f[3] + ";"
                        : "public static final int " + f[2] + " = " + f[3] + ";";
                // Symbols are grouped by resource type. The TreeMap and TreeSet keep the nested
                // classes and their fields sorted.
                types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
            }
            StringBuilder java = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            // For example, package a.b with "string app_name" becomes class R in a.b, holding
            // class string with "public static final int app_name = 0x7f0e0001;".
            types.forEach((type, body) -> java.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
            Path file = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
            written++;
        }
        // The stamp is written last, so it is only saved after a run in which every step
        // succeeded.
        Files.writeString(stampFile, stamp);
        System.out.println("[android-resources] " + allAars.size() + " AARs, " + resDirs.size() + " res dirs, aapt ok, "
                + written + " library R classes; " + (System.currentTimeMillis() - t0) + " ms");
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        // A missing folder gives an empty list, and the suffix "" keeps every regular file.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting the paths keeps the stamp and the -S order stable from one run to the next.
            return s.filter(Files::isRegularFile).filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static List<Path> concat(List<Path> a, List<Path> b) {
        List<Path> r = new ArrayList<>(a);
        r.addAll(b);
        return r;
    }

    static List<Path> concat(List<Path> a, List<Path> b, List<Path> c, List<Path> d) {
        return concat(concat(a, b), concat(c, d));
    }

    static void unzip(InputStream in, Path dest, String skipPrefix) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skipPrefix != null && e.getName().startsWith(skipPrefix))) continue;
                // An entry such as "../x" resolves outside dest, so the startsWith check leaves it
                // out.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the zip stream only to the end of the current entry.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        for (Path p : list(from, "")) {
            // Each file keeps its path relative to from when it is copied under to.
            Path out = to.resolve(from.relativize(p));
            Files.createDirectories(out.getParent());
            Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each folder's contents before the folder itself, so every folder
            // is already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
