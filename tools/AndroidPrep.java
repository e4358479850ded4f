// AndroidPrep: the Android part of the Maven build, run by exec-maven-plugin in generate-sources
// (`java tools/AndroidPrep.java <basedir> [classesOnly=group[:artifact],...]`). It
//  1. copies src/main/java minus the globs of build-excludes.txt (.kt/.java only) to target/generated-sources/app;
//  2. unzips the AARs that maven-dependency-plugin listed in target/android/{main,test}-aars.txt: classes.jar and
//     libs/*.jar of main AARs go into target/classes, of test-only AARs into target/test-classes;
//  3. copies each AAR's res (except classesOnly AARs) to target/android/res/<aar>, rewriting what aapt 1 rejects;
//  4. reads every hand-written R.java under src/main/java and writes target/android/res-pinned/values/{public,ids}.xml,
//     so that aapt gives each resource the id that R.java names;
//  5. runs aapt (Debian, against framework-res.apk) into target/android/resources.ap_ and writes R.java for the AAR
//     packages into target/generated-sources/aapt-r;
//  6. if R.java numbers a type below attr (aapt 1 needs attr first), links with a rotated numbering and renumbers the
//     apk (resources.arsc, compiled XML) and the generated R.java/R.txt back to the R.java numbering;
//  7. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
// See README.md, "Build and test".
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Runs as one static pass from main, so call order matters. main first sets the static paths base,
 * target and android, which every helper uses. Later it sets attrT and rotate, which rot, inv, ref
 * and the renumbering methods read. So readHandR must run before writePinned, and both before aapt
 * and remapApk. Resource dirs and AAR packages collected from the AAR lists meet the ids read from
 * R.java in writePinned, whose public.xml aapt consumes. After linking, remapApk walks the binary
 * resource table and compiled XML chunk by chunk, changing only the type byte of 0x7f references,
 * and main rewrites the same literals in the generated text files.
 */
public class AndroidPrep {
    /**
     * Set once at the start of main; copySources, explode and writePinned resolve their outputs
     * against these, so no helper may run before main assigns them.
     */
    static Path base, target, android;
    static int attrT;                    // attr's type id in R.java (0: R.java names no attr)
    static boolean rotate;               // some R.java type lies below attr

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        target = base.resolve("target");
        android = target.resolve("android");
        List<String> classesOnly = new ArrayList<>();
        // "classesOnly=" is 12 characters long, so substring(12) leaves the comma list; several
        // such arguments add up, and other arguments are ignored.
        for (String a : args) if (a.startsWith("classesOnly=")) classesOnly.addAll(List.of(a.substring(12).split(",")));
        Path javaSrc = base.resolve("src/main/java"), res = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), assets = base.resolve("src/main/assets");

        copySources(javaSrc, target.resolve("generated-sources/app"), base.resolve("build-excludes.txt"));

        // AARs: classes, res, packages
        List<String> mainAars = readList(android.resolve("main-aars.txt")), testAars = readList(android.resolve("test-aars.txt"));
        // An AAR on both lists is handled only once, as a main AAR; readList returns a mutable
        // list, so removeAll works here.
        testAars.removeAll(mainAars);
        List<Path> resDirs = new ArrayList<>();
        // The app's own res dir comes first, then AAR res copies in main-aars.txt order; this
        // order becomes the order of the -S options passed to aapt.
        if (Files.isDirectory(res)) resDirs.add(res);
        LinkedHashSet<String> pkgs = new LinkedHashSet<>();
        // Clearing old copies keeps res from AARs dropped since the last run out of the link.
        delete(android.resolve("res"));
        for (String aar : mainAars) {
            Path dir = explode(Path.of(aar), target.resolve("classes"));
            String p = aar.replace(File.separatorChar, '/');
            // Matches the Maven repository layout of the AAR path. "com.foo:bar" needs
            // "/com/foo/bar/" in the path, and "com.foo" needs "/com/foo/". Classes were already
            // unpacked by explode, so only res and the R package are skipped.
            if (classesOnly.stream().anyMatch(c -> p.contains("/" + c.replaceFirst(":.*", "").replace('.', '/') + "/"
                    + (c.contains(":") ? c.replaceFirst(".*:", "") + "/" : "")))) continue;
            Path aarRes = dir.resolve("res"), rtxt = dir.resolve("R.txt");
            // An empty res dir counts as no res, so the copy and its -S option are skipped.
            boolean hasRes = Files.isDirectory(aarRes) && !list(aarRes).isEmpty();
            if (hasRes) resDirs.add(copyRes(aarRes, android.resolve("res/" + dir.getFileName())));
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            // Only AARs that have resources or a non-empty R.txt need an R class. The
            // LinkedHashSet keeps first-seen order and drops a package named twice.
            if (m.find() && (hasRes || Files.isRegularFile(rtxt) && Files.size(rtxt) > 0)) pkgs.add(m.group(1));
        }
        for (String aar : testAars) explode(Path.of(aar), target.resolve("test-classes"));

        // hand-written R.java -> pinned ids
        Map<String, Map<String, Integer>> pins = new TreeMap<>();
        Map<String, Integer> typeIds = new TreeMap<>();
        Set<String> handPkgs = readHandR(javaSrc, pins, typeIds);
        // Packages with a hand-written R.java get no --custom-package or --extra-packages entry;
        // that R.java supplies their ids instead.
        pkgs.removeAll(handPkgs);
        attrT = typeIds.getOrDefault("attr", 0);
        // Example: R.java has drawable 0x7f01.... and attr 0x7f02...., so attrT is 2, type 1 lies
        // below it, and rotate is true.
        rotate = attrT > 0 && typeIds.values().stream().anyMatch(t -> t < attrT);
        // Must follow the two assignments above, because writePinned calls rot, which reads attrT
        // and rotate.
        writePinned(pins, typeIds, scanNames(resDirs));

        // aapt
        Path rOut = target.resolve("generated-sources/aapt-r"), apk = android.resolve("resources.ap_");
        delete(rOut);
        Files.createDirectories(rOut);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", android.resolve("res-pinned").toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols makes aapt write R.txt into target/android; the rotation step
        // below rewrites that file.
        cmd.addAll(List.of("-J", rOut.toString(), "-F", apk.toString(), "--output-text-symbols", android.toString()));
        List<String> pl = new ArrayList<>(pkgs);
        // Example: pkgs [a.b, c.d, e.f] gives --custom-package a.b --extra-packages c.d:e.f.
        if (!pl.isEmpty()) cmd.addAll(List.of("--custom-package", pl.get(0)));
        if (pl.size() > 1) cmd.addAll(List.of("--extra-packages", String.join(":", pl.subList(1, pl.size()))));
        // The exact command line is saved so a failed link can be rerun by hand; the exception
        // message names this file.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed: see " + android.resolve("aapt-command.txt"));
        // aapt may still write R.java for the manifest package. Deleting it for packages with a
        // hand-written R.java keeps a single R class per package.
        for (String p : handPkgs) Files.deleteIfExists(rOut.resolve(p.replace('.', '/') + "/R.java"));

        if (rotate) {
            remapApk(apk);
            List<Path> texts = new ArrayList<>(walk(rOut));
            texts.add(android.resolve("R.txt"));
            // Only lowercase hex literals with the 0x7f package byte match: two digits of type,
            // four of entry.
            Pattern lit = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})");
            for (Path f : texts) {
                if (!Files.isRegularFile(f)) continue;
                Matcher m = lit.matcher(Files.readString(f));
                // Example with attrT 2: 0x7f010004 (attr in the linked apk) becomes 0x7f020004,
                // the R.java numbering.
                Files.writeString(f, m.replaceAll(r -> String.format("0x7f%02x%s", inv(Integer.parseInt(r.group(1), 16)), r.group(2))));
            }
        }
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Robolectric reads the linked apk from this absolute path.
        Files.writeString(cfg, "android_resource_apk=" + apk + "\n");
    }

    // ---- 1. sources ----
    static void copySources(Path src, Path out, Path excludesFile) throws IOException {
        List<PathMatcher> ex = new ArrayList<>();
        if (Files.exists(excludesFile)) for (String l : Files.readAllLines(excludesFile)) {
            // Everything after # is a comment; blank lines are skipped.
            l = l.replaceFirst("#.*", "").trim();
            if (l.isEmpty()) continue;
            ex.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
            if (l.startsWith("**/")) ex.add(FileSystems.getDefault().getPathMatcher("glob:" + l.substring(3)));
        }
        // The output is rebuilt from scratch, so sources deleted or newly excluded do not survive
        // from a previous run.
        delete(out);
        Files.createDirectories(out);
        int n = 0;
        for (Path f : walk(src)) {
            Path rel = src.relativize(f);
            String name = f.getFileName().toString();
            // Globs are matched against the path relative to src/main/java; files that are neither
            // .kt nor .java are never copied.
            if (!(name.endsWith(".kt") || name.endsWith(".java")) || ex.stream().anyMatch(m -> m.matches(rel))) continue;
            Path to = out.resolve(rel.toString());
            Files.createDirectories(to.getParent());
            Files.copy(f, to);
            n++;
        }
        System.out.println("AndroidPrep: " + n + " source files copied to " + base.relativize(out));
    }

    // ---- 2. AARs ----
    /** Unzips the AAR to target/android/aar/<name>, and its jars into classesDir; skipped while the marker is newer. */
    static Path explode(Path aar, Path classesDir) throws IOException {
        // The working dir is named after the AAR file name without ".aar".
        Path dir = android.resolve("aar/" + aar.getFileName().toString().replaceFirst("\\.aar$", ""));
        Path marker = dir.resolve(".exploded");
        // Reuse applies only while the marker is at least as new as the AAR; a newer AAR forces a
        // fresh unpack.
        if (Files.exists(marker) && Files.getLastModifiedTime(marker).compareTo(Files.getLastModifiedTime(aar)) >= 0) return dir;
        delete(dir);
        unzip(aar, dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) for (Path j : list(dir.resolve("libs"))) if (j.toString().endsWith(".jar")) jars.add(j);
        // && binds tighter than ||: keep what is outside META-INF and is not module-info.class,
        // plus any service file or .kotlin_module file.
        for (Path j : jars) unzip(j, classesDir, n -> !n.startsWith("META-INF/") && !n.endsWith("module-info.class")
                || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
        // The marker is created last, so an interrupted unpack is redone on the next run.
        Files.createFile(marker);
        return dir;
    }

    static void unzip(Path zip, Path out, java.util.function.Predicate<String> want) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directory entries and names containing ".." are skipped; parent directories are
                // created per file instead.
                if (e.isDirectory() || !want.test(n) || n.contains("..")) continue;
                Path to = out.resolve(n);
                Files.createDirectories(to.getParent());
                byte[] data = in.readAllBytes();
                // When several jars ship the same service file, existing lines come first and new
                // ones are appended with duplicates dropped. Any other file from a later jar
                // overwrites the earlier one.
                if (n.startsWith("META-INF/services/") && Files.exists(to)) {   // merge service files
                    Set<String> lines = new LinkedHashSet<>(Files.readAllLines(to));
                    lines.addAll(List.of(new String(data).split("\\R")));
                    Files.write(to, lines);
                } else Files.write(to, data);
            }
        }
    }

    /** Copies an AAR's res, rewriting two AAPT2-isms that aapt 1 rejects (BUILD-NOTES section 10). */
    static Path copyRes(Path from, Path to) throws IOException {
        for (Path f : walk(from)) {
            Path t = to.resolve(from.relativize(f).toString());
            Files.createDirectories(t.getParent());
            // Only XML files in dirs whose name starts with "values" are rewritten; all other
            // files are copied byte for byte.
            if (f.getParent().getFileName().toString().startsWith("values") && f.toString().endsWith(".xml")) {
                String s = Files.readString(f)
                        .replaceAll("<id(\\s)", "<item type=\"id\"$1").replace("</id>", "</item>");
                Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(s);
                // Drops format attributes from attr tags whose name starts with "android:".
                // quoteReplacement keeps any $ or \ in the tag literal.
                s = m.replaceAll(r -> Matcher.quoteReplacement(r.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                Files.writeString(t, s);
            } else Files.copy(f, t);
        }
        return to;
    }

    // ---- 4. pinned ids ----
    static Set<String> readHandR(Path src, Map<String, Map<String, Integer>> pins, Map<String, Integer> typeIds) throws IOException {
        Set<String> pkgs = new TreeSet<>();
        Map<Integer, String> byId = new HashMap<>();
        // A line with "class X" sets the current type, so every field belongs to the last class
        // seen. int[] arrays do not match the field pattern, because "int" must be followed by
        // whitespace.
        Pattern cls = Pattern.compile("class\\s+(\\w+)"), fld = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
        for (Path f : walk(src)) {
            if (!f.getFileName().toString().equals("R.java")) continue;
            String text = Files.readString(f), type = null;
            Matcher pm = Pattern.compile("package\\s+([\\w.]+)").matcher(text);
            if (pm.find()) pkgs.add(pm.group(1));
            for (String line : text.split("\\R")) {
                Matcher c = cls.matcher(line), v = fld.matcher(line);
                if (c.find()) type = c.group(1);
                if (!v.find() || type == null) continue;
                // Parsed as a long and cast, so hex values with the top bit set do not throw;
                // decimal literals are accepted too.
                int id = (int) Long.parseLong(v.group(2).replaceFirst("^0x", ""), v.group(2).startsWith("0x") ? 16 : 10);
                // Only ids with package byte 0x7f are pinned; this drops styleable indices such as
                // "int Foo_bar = 0;".
                if (id >>> 24 != 0x7f) continue;
                String key = type + "/" + v.group(1), old = byId.put(id, key);
                Integer prevId = pins.computeIfAbsent(type, k -> new TreeMap<>()).put(v.group(1), id);
                Integer prevType = typeIds.put(type, id >> 16 & 0xff);
                // Three conflicts are rejected: two fields with one id, one field with two ids
                // across R.java files, and one type whose fields carry different type bytes.
                if (old != null && !old.equals(key) || prevId != null && prevId != id || prevType != null && prevType != (id >> 16 & 0xff))
                    throw new IllegalStateException("R.java conflict at " + key + " = 0x" + Integer.toHexString(id) + " in " + f);
            }
        }
        // Each type must own a distinct type byte; otherwise the rotation and public.xml would
        // give two types one slot.
        if (new HashSet<>(typeIds.values()).size() != typeIds.size()) throw new IllegalStateException("two types share a type id: " + typeIds);
        return pkgs;
    }

    /** type -> (R field name -> resource name), for every resource in the res dirs. */
    static Map<String, Map<String, String>> scanNames(List<Path> resDirs) throws Exception {
        Map<String, Map<String, String>> names = new TreeMap<>();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Turns off loading of external DTDs during parsing.
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Pattern plusId = Pattern.compile("@\\+id/([\\w.]+)");
        for (Path rd : resDirs) for (Path f : walk(rd)) {
            // The type is the dir name before the first '-': "drawable-hdpi" gives drawable, and
            // "values-v21" gives values.
            String dir = f.getParent().getFileName().toString(), type = dir.replaceFirst("-.*", ""), fn = f.getFileName().toString();
            // Hidden files and files nested deeper than one dir below a res root are ignored.
            if (fn.startsWith(".") || !f.getParent().getParent().equals(rd)) continue;
            if (fn.endsWith(".xml")) {
                // Every XML file, layouts and values alike, is scanned for @+id/ declarations.
                Matcher m = plusId.matcher(Files.readString(f));
                while (m.find()) add(names, "id", m.group(1));
            }
            // For file resources the name ends at the first dot, so "btn.9.png" gives btn.
            if (!type.equals("values")) { add(names, type, fn.replaceFirst("\\..*", "")); continue; }
            if (!fn.endsWith(".xml")) continue;
            // Only direct children of the root element are examined.
            for (Element e : children(dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement())) {
                String tag = e.getTagName(), name = e.getAttribute("name");
                switch (tag) {
                    case "item" -> add(names, e.getAttribute("type"), name);
                    case "string-array", "integer-array", "array" -> add(names, "array", name);
                    case "declare-styleable" -> { for (Element a : children(e)) if (a.getTagName().equals("attr")) addAttr(names, a); }
                    case "attr" -> addAttr(names, e);
                    case "eat-comment", "skip", "public", "java-symbol", "add-resource", "public-group", "overlayable" -> { }
                    // Any other tag, such as string, color, dimen or style, is itself the resource
                    // type.
                    default -> add(names, tag, name);
                }
            }
        }
        return names;
    }

    static void addAttr(Map<String, Map<String, String>> names, Element a) {
        // Attrs named "android:..." belong to the framework and get no app id.
        if (a.getAttribute("name").startsWith("android:")) return;
        add(names, "attr", a.getAttribute("name"));
        for (Element v : children(a)) add(names, "id", v.getAttribute("name"));   // enum / flag values are ids
    }

    static void add(Map<String, Map<String, String>> names, String type, String name) {
        // The key is the R field form of the name, with '.' replaced by '_' (style "Theme.App"
        // gives Theme_App). putIfAbsent keeps the first name seen in sorted walk order.
        if (!type.isEmpty() && !name.isEmpty()) names.computeIfAbsent(type, k -> new TreeMap<>()).putIfAbsent(name.replace('.', '_'), name);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element c) l.add(c);
        return l;
    }

    /** Type id given to aapt: attr first, the types below it one up (identity when no rotation is needed). */
    static int rot(int t) { return !rotate || t > attrT ? t : t == attrT ? 1 : t + 1; }
    /** Inverse of rot: the R.java type id of a type id in the linked apk. */
    static int inv(int s) { return !rotate || s > attrT ? s : s == 1 ? attrT : s - 1; }

    static void writePinned(Map<String, Map<String, Integer>> pins, Map<String, Integer> typeIds, Map<String, Map<String, String>> names) throws IOException {
        StringBuilder pub = new StringBuilder(), ids = new StringBuilder(), unpinned = new StringBuilder();
        Set<String> pinnedTypes = new HashSet<>();
        for (var te : pins.entrySet()) for (var fe : te.getValue().entrySet()) {
            // Maps the R field back to the real resource name, for example Theme_App to
            // "Theme.App".
            String type = te.getKey(), name = names.getOrDefault(type, Map.of()).get(fe.getKey());
            int id = fe.getValue();
            // An id missing from res is still pinned, because ids.xml below declares it.
            if (type.equals("id") && name == null) name = fe.getKey();
            if (name == null) {
                unpinned.append(String.format("WARNING: R.%s.%s (0x%08x) names no resource: not pinned%n", type, fe.getKey(), id));
                continue;
            }
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
            // Example with attrT 2: R.java drawable 0x7f010005 is declared as 0x7f020005, since
            // rot(1)=2.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>%n", type, name, rot(id >> 16 & 0xff), id & 0xffff));
            pinnedTypes.add(type);
        }
        // every other type gets its slot by one <public> at an entry R.java does not use: the R.java slot, or a free
        // slot after attr for a type R.java does not name (unpinned types would take the lowest slots, before attr)
        Set<Integer> used = new HashSet<>(typeIds.values());
        // slot persists across types, so each type that R.java does not name gets its own free
        // type byte above attr. Example: used {1,2,3} with attrT 2 skips 3 and gives 4.
        int slot = Math.max(attrT, 1);
        for (var ne : names.entrySet()) {
            // Types that have a pinned entry already have their type byte fixed by it. Any other
            // type needs just one public entry, its first name by R field order.
            String type = ne.getKey(), first = ne.getValue().values().iterator().next();
            if (pinnedTypes.contains(type)) continue;
            Integer t = typeIds.get(type);
            if (t == null) { while (used.contains(++slot)) { } t = slot; }
            Set<Integer> entries = pins.getOrDefault(type, Map.of()).values().stream().map(i -> i & 0xffff).collect(Collectors.toSet());
            int entry = 0;
            while (entries.contains(entry)) entry++;
            if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(first).append("\"/>\n");
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x%04x\"/>%n", type, first, rot(t), entry));
        }
        Path values = android.resolve("res-pinned/values");
        // The whole res-pinned dir is recreated, so stale pins from earlier runs cannot reach
        // aapt.
        delete(values.getParent());
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + pub + "</resources>\n");
        Files.writeString(values.resolve("ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + ids + "</resources>\n");
        // Written even when empty; the count below comes from its lines, and at most five are
        // echoed.
        Files.writeString(android.resolve("unpinned.txt"), unpinned);
        long n = unpinned.toString().lines().count();
        if (n > 0) System.out.println("AndroidPrep: " + n + " R.java fields name no resource (their ids may go to other resources); see "
                + base.relativize(android.resolve("unpinned.txt")) + ", first:\n" + unpinned.toString().lines().limit(5).collect(Collectors.joining("\n")));
    }

    // ---- 6. renumbering of the linked apk ----
    static void remapApk(Path apk) throws IOException {
        // The rewritten apk goes to a sibling file and replaces the original only after every
        // entry has been copied.
        Path tmp = apk.resolveSibling("resources.ap_.tmp");
        try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(zf.entries())) {
                byte[] data = zf.getInputStream(e).readAllBytes();
                if (e.getName().equals("resources.arsc")) data = remapArsc(data);
                else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0 && data[2] == 8 && data[3] == 0) remapXml(le(data));
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // A STORED entry needs its size and CRC set before putNextEntry; DEFLATED entries
                // get them from the stream. Keeping each entry's method leaves uncompressed
                // entries uncompressed.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length); n.setCompressedSize(data.length); n.setCrc(crc.getValue());
                }
                out.putNextEntry(n);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static ByteBuffer le(byte[] b) { return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN); }

    /**
     * Keeps package and entry and swaps only the type byte: with attrT 2, 0x7f010004 becomes
     * 0x7f020004. Framework ids such as 0x01... pass through unchanged.
     */
    static int ref(int v) { return v >>> 24 == 0x7f ? v & 0xff00ffff | inv(v >> 16 & 0xff) << 16 : v; }

    /** Res_value at p: remaps the data of reference / attribute / dynamic reference / dynamic attribute values. */
    static void value(ByteBuffer b, int p) {
        // The Res_value layout is size (2), res0 (1), dataType (1) and data (4), so the type sits
        // at p+3 and the id at p+4.
        int type = b.get(p + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(p + 4, ref(b.getInt(p + 4)));
    }

    static byte[] remapArsc(byte[] data) {
        ByteBuffer b = le(data);
        // Walks the table's top-level chunks, starting after the table header and stepping by each
        // chunk's size at offset 4.
        for (int p = b.getShort(2) & 0xffff; p < data.length; p += b.getInt(p + 4)) {
            // Only the package chunk (type 0x0200) whose id is 0x7f is renumbered.
            if (b.getShort(p) != 0x0200 || b.getInt(p + 8) != 0x7f) continue;
            int hs = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4);
            // type-name pool: the name of type t is string t-1
            int ts = p + b.getInt(p + 268), count = b.getInt(ts + 8), offs = ts + (b.getShort(ts + 2) & 0xffff);
            // inv maps slots 1..attrT onto 1..attrT, so fewer than attrT names would send writes
            // past the offset array.
            if (count < attrT) throw new IllegalStateException("type string pool has " + count + " < attr " + attrT);
            int[] old = new int[count];
            for (int i = 0; i < count; i++) old[i] = b.getInt(offs + 4 * i);
            // Only the offsets are permuted, not the strings. With attrT 2, apk name 1 ("attr")
            // moves to index 1 (type 2) and name 2 moves to index 0.
            for (int s = 1; s <= count; s++) b.putInt(offs + 4 * (inv(s) - 1), old[s - 1]);
            // spec / type chunks
            List<int[]> chunks = new ArrayList<>();   // {start, size, new id}
            int first = -1;
            // 0x0201 is a type chunk and 0x0202 a spec chunk; both keep their type id byte at
            // offset 8.
            for (int c = p + hs; c < p + size; c += b.getInt(c + 4)) {
                int ct = b.getShort(c), csize = b.getInt(c + 4);
                if (ct != 0x0201 && ct != 0x0202) {
                    // Other chunks after the first spec/type get id -1, so the sort places them
                    // ahead of every spec and type chunk; chunks before the first stay where they
                    // are.
                    if (first >= 0) chunks.add(new int[]{c, csize, -1});
                    continue;
                }
                if (first < 0) first = c;
                int id = inv(b.get(c + 8) & 0xff);
                b.put(c + 8, (byte) id);
                chunks.add(new int[]{c, csize, id});
                if (ct == 0x0201) remapTypeChunk(b, c);
            }
            if (first < 0) continue;
            chunks.sort(Comparator.comparingInt(x -> x[2]));   // stable: a spec stays before its types
            // Moving from a snapshot keeps one chunk from overwriting another that is still to be
            // copied. Chunk sizes are unchanged, so the package keeps its length.
            byte[] copy = data.clone();
            int w = first;
            for (int[] c : chunks) { System.arraycopy(copy, c[0], data, w, c[1]); w += c[1]; }
        }
        return data;
    }

    static void remapTypeChunk(ByteBuffer b, int c) {
        // The type chunk holds entryCount at +12 and entriesStart at +16; the offset array follows
        // the header, with -1 meaning no entry.
        int hs = b.getShort(c + 2) & 0xffff, n = b.getInt(c + 12), start = b.getInt(c + 16);
        for (int i = 0; i < n; i++) {
            int off = b.getInt(c + hs + 4 * i);
            if (off == -1) continue;
            int e = c + start + off, esize = b.getShort(e) & 0xffff;
            // Without flag 1 (complex) the entry is followed by one Res_value at e+esize.
            if ((b.getShort(e + 2) & 1) == 0) { value(b, e + esize); continue; }
            b.putInt(e + 8, ref(b.getInt(e + 8)));                    // bag parent
            // A complex entry stores its map count at e+12. Each 12-byte map is a 4-byte key id
            // followed by a Res_value.
            for (int j = 0, m = e + esize, cnt = b.getInt(e + 12); j < cnt; j++, m += 12) {
                b.putInt(m, ref(b.getInt(m)));                         // bag key
                value(b, m + 4);
            }
        }
    }

    static void remapXml(ByteBuffer b) {
        for (int c = b.getShort(2) & 0xffff; c < b.capacity(); c += b.getInt(c + 4)) {
            int type = b.getShort(c), hs = b.getShort(c + 2) & 0xffff, size = b.getInt(c + 4);
            // 0x0180 is the resource map, an array of attribute ids that fills the chunk after its
            // header.
            if (type == 0x0180) for (int p = c + hs; p < c + size; p += 4) b.putInt(p, ref(b.getInt(p)));
            else if (type == 0x0104) value(b, c + hs + 4);
            else if (type == 0x0102) {
                // In a start-element chunk (0x0102) the extension holds attributeStart at +8,
                // attributeSize at +10 and attributeCount at +12. Each attribute's typed value
                // sits 12 bytes in.
                int ext = c + hs, start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int k = 0; k < n; k++) value(b, ext + start + k * asize + 12);
            }
        }
    }

    // ---- helpers ----
    static List<String> readList(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        // Entries are split on the platform path separator and blanks dropped; a missing file
        // gives an empty mutable list.
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator)).filter(s -> !s.isBlank()).collect(Collectors.toCollection(ArrayList::new));
    }

    static List<Path> walk(Path d) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        // Sorted so walks are repeatable; scanNames's first-wins naming and the copy order depend
        // on it.
        try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().toList(); }
    }

    static List<Path> list(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.sorted().toList(); }
    }

    static void delete(Path d) throws IOException {
        if (!Files.exists(d)) return;
        // Reverse order deletes children before their parent directories.
        try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
    }
}
