/*
 * Prepares Android resources and library code for a build driven by key=value arguments. main runs
 * the steps in a fixed order: listed sources are copied, AAR classes are unpacked while their
 * constant pools are scanned for R field references, and then, unless a hash of the inputs matches
 * the stored one, resource folders are copied and rewritten, missing newer framework resources are
 * packaged, manifests are merged and aapt is run. Afterwards the app R gains a navigation class,
 * sources are scanned for more R references, and R classes are written for referenced library
 * packages that ship none. The static maps usedFields and classOwners are filled by the early
 * steps and read by the last one.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android resource and AAR step of the Maven build (generate-sources), run as
 * {@code java tools/AndroidResources.java key=value ...} from the project root. It copies the listed sources into
 * buildSrc, unzips the AARs' classes into the class folders, merges the manifests, runs Debian's aapt (v1) on the
 * app's and the AARs' resources, writes R classes for the library packages the code uses, and writes Robolectric's
 * test_config.properties.
 */
public class AndroidResources {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";
    /**
     * Inner class names that count as resource types; a Fieldref to R$x or a source use of R.x.y
     * is ignored unless x is listed here.
     */
    static final Set<String> R_TYPES = Set.of("anim", "animator", "array", "attr", "bool", "color", "dimen",
            "drawable", "font", "fraction", "id", "integer", "interpolator", "layout", "menu", "mipmap", "navigation",
            "plurals", "raw", "string", "style", "styleable", "transition", "xml");
    /**
     * Manifest tags whose android:name is a class name, so it is qualified with the package before
     * keys are compared or elements are imported.
     */
    static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider");
    /**
     * Matches an internal class name such as com/example/lib/R$string, giving the package path
     * com/example/lib and the type string.
     */
    static final Pattern R_CLASS = Pattern.compile("(.+)/R\\$(\\w+)");

    /**
     * Filled once by main from the command line; a key given twice keeps its last value.
     */
    static final Map<String, String> args = new HashMap<>();
    /** package -> R type -> field name -> whether the field is an int[] */
    static final Map<String, Map<String, Map<String, Boolean>>> usedFields = new TreeMap<>();
    /**
     * Class-file entry name (for example a/b/C.class) mapped to the first AAR file that held it;
     * writeLibraryRClasses checks it to tell whether a package ships its own R.class.
     */
    static final Map<String, String> classOwners = new HashMap<>();
    /**
     * Every file written by extractClasses during this run, recorded so the next run can delete
     * them before unpacking again.
     */
    static final List<String> extracted = new ArrayList<>();

    public static void main(String[] arguments) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='; an argument
        // with no '=' ends the run.
        for (String argument : arguments) {
            int equals = argument.indexOf('=');
            if (equals < 0) fail("argument is not key=value: " + argument);
            args.put(argument.substring(0, equals), argument.substring(equals + 1));
        }
        copySources();
        // main needs the keys target, gen, aars and rPackage, plus the keys the called steps need;
        // arg stops the run when a required key is missing.
        Path target = path("target"), android = target.resolve("android"), gen = path("gen");
        List<Path> aars = list(path("aars"), ".aar"), testAars = new ArrayList<>();
        Set<String> mainNames = new HashSet<>();
        // Every file of the aars folder counts here, whatever its suffix, so a test AAR whose file
        // name matches any of them is not added a second time to the test classes.
        for (Path file : list(path("aars"), "")) mainNames.add(file.getFileName().toString());
        if (args.containsKey("testAars"))
            for (Path aar : list(path("testAars"), ".aar")) if (!mainNames.contains(aar.getFileName().toString())) testAars.add(aar);
        // Must run before writeLibraryRClasses: it fills classOwners and the bytecode part of
        // usedFields.
        extractClasses(target.resolve("android-extracted-classes.txt"), aars, testAars);

        List<Path> allAars = new ArrayList<>(aars);
        allAars.addAll(testAars);
        String rPackage = arg("rPackage");
        Path rTxt = android.resolve("R.txt"), apk = android.resolve("resources.ap_"), stampFile = android.resolve("stamp.txt");
        Path appR = gen.resolve(rPackage.replace('.', '/')).resolve("R.java");
        String stamp = stamp(allAars);
        // aapt is skipped only when the stored hash matches and all three outputs the later steps
        // read still exist.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(rTxt) && Files.exists(apk) && Files.exists(appR)) {
            log("resources unchanged: aapt skipped");
        } else {
            // The old stamp is removed first; fail exits the process, so a run that stops inside
            // buildResources leaves no stamp, and its partial outputs are rebuilt next time.
            Files.deleteIfExists(stampFile);
            buildResources(android, allAars, gen, rPackage);
            Files.writeString(stampFile, stamp);
        }
        // R.txt exists here in both branches, written either now or by the earlier run that the
        // stamp vouches for.
        Map<String, Map<String, String>> symbols = readSymbols(rTxt);
        // When aapt was skipped, R.java still holds the navigation class added last time;
        // addNavigationClass detects this and does not add it twice.
        addNavigationClass(appR, symbols);
        // Adds the source-side references to usedFields after the bytecode scan, so both feed the
        // generated library R classes.
        scanSources();
        writeLibraryRClasses(android.resolve("library-r-files.txt"), gen, rPackage, symbols);

        // The properties file points the test runtime at the merged manifest, the packaged
        // resources and the R package, and is placed under the test class folder so it is found on
        // the test classpath.
        Path config = path("testClasses").resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + android.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n" + "android_custom_package=" + rPackage + "\n");
    }

    // ---- sources: copy the listed files into buildSrc ----

    static void copySources() throws IOException {
        // Without sourceList the step does nothing and buildSrc is left as it is.
        if (!args.containsKey("sourceList")) return;
        Path buildSrc = path("buildSrc"), list = path("sourceList");
        List<Path> roots = new ArrayList<>();
        // Roots are tried in the given order and the first that contains a file wins, so a nested
        // root must be listed before the root that encloses it.
        for (String root : args.getOrDefault("sourceRoots", "src/main/java,stubs/main").split(",")) roots.add(Path.of(root.trim()).toAbsolutePath().normalize());
        // buildSrc is emptied first so files dropped from the list do not survive from an earlier
        // run.
        deleteTree(buildSrc);
        Files.createDirectories(buildSrc);
        Map<Path, Path> copied = new HashMap<>();
        for (String line : Files.readAllLines(list)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            // A listed line may name one file or a folder; walk returns the file itself or every
            // file under the folder.
            Path listed = Path.of(line).toAbsolutePath().normalize();
            if (!Files.exists(listed)) fail(list + ": listed path does not exist: " + line);
            for (Path file : walk(listed)) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".kt") && !name.endsWith(".java")) continue;
                Path root = roots.stream().filter(file::startsWith).findFirst().orElse(null);
                if (root == null) fail(list + ": " + file + " is under none of the source roots " + roots);
                // The path under its root is kept: for example src/main/java/a/B.java becomes
                // buildSrc/a/B.java.
                Path to = buildSrc.resolve(root.relativize(file));
                // Listing the same file twice is allowed; two different files that map to the same
                // destination stop the run.
                Path before = copied.put(to, file);
                if (before != null && !before.equals(file)) fail(list + ": " + before + " and " + file + " would both be " + to);
                Files.createDirectories(to.getParent());
                Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        log(copied.size() + " source files copied into " + buildSrc);
    }

    // ---- AAR classes: unzip classes.jar and libs/*.jar into the class folders ----

    static void extractClasses(Path record, List<Path> aars, List<Path> testAars) throws IOException {
        // Deletes the files unpacked by the previous run, so classes of a removed AAR do not stay
        // in the class folders.
        if (Files.exists(record)) for (String file : Files.readAllLines(record)) Files.deleteIfExists(Path.of(file));
        // Main AARs go to the classes folder and test AARs to testClasses; later AARs overwrite
        // same-named files of earlier ones.
        for (Path aar : aars) extractClasses(aar, path("classes"));
        for (Path aar : testAars) extractClasses(aar, path("testClasses"));
        Files.createDirectories(record.getParent());
        Files.write(record, extracted);
        log(extracted.size() + " files extracted from " + (aars.size() + testAars.size()) + " AARs");
    }

    static void extractClasses(Path aar, Path into) throws IOException {
        String aarName = aar.getFileName().toString();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry jar : Collections.list(zip.entries())) {
                String jarName = jar.getName();
                if (!jarName.equals("classes.jar") && !(jarName.startsWith("libs/") && jarName.endsWith(".jar"))) continue;
                // The nested jar is streamed straight from the AAR entry, without being written to
                // disk first.
                ZipInputStream in = new ZipInputStream(zip.getInputStream(jar));
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    String name = entry.getName();
                    // Directory entries, jar manifests and module descriptors are skipped so
                    // unpacked jars do not overwrite each other's manifests or add module-info to
                    // the class folder.
                    if (entry.isDirectory() || name.equalsIgnoreCase("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
                    byte[] bytes = in.readAllBytes();
                    Path to = into.resolve(name);
                    Files.createDirectories(to.getParent());
                    Files.write(to, bytes);
                    extracted.add(to.toString());
                    if (!name.endsWith(".class")) continue;
                    // The first AAR to hold a class stays its owner; a later duplicate only logs a
                    // warning while its bytes still replace the file.
                    String owner = classOwners.putIfAbsent(name, aarName);
                    if (owner != null && !owner.equals(aarName)) log("warning: " + name + " is in both " + owner + " and " + aarName);
                    readFieldReferences(bytes);
                }
            }
        }
    }

    /** Records every Fieldref of the class file's constant pool whose class is some package's R$type. */
    static void readFieldReferences(byte[] classFile) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(classFile));
        in.skipBytes(8);
        int count = in.readUnsignedShort();
        int[] tags = new int[count], first = new int[count], second = new int[count];
        String[] utf8 = new String[count];
        // Slot 0 is unused in the class-file format, so entries run from 1 to count - 1.
        for (int i = 1; i < count; i++) {
            tags[i] = in.readUnsignedByte();
            switch (tags[i]) {
                case 1 -> utf8[i] = in.readUTF();
                case 3, 4 -> in.skipBytes(4);
                case 5, 6 -> { in.skipBytes(8); i++; }
                case 7, 8, 16, 19, 20 -> first[i] = in.readUnsignedShort();
                case 9, 10, 11, 12, 17, 18 -> { first[i] = in.readUnsignedShort(); second[i] = in.readUnsignedShort(); }
                case 15 -> in.skipBytes(3);
                default -> throw new IOException("unknown constant pool tag " + tags[i]);
            }
        }
        for (int i = 1; i < count; i++) {
            if (tags[i] != 9) continue;
            // A Fieldref's first index points to its Class entry, whose first index points to the
            // UTF-8 internal name that is matched against R_CLASS.
            Matcher owner = R_CLASS.matcher(utf8[first[first[i]]]);
            int nameAndType = second[i];
            if (owner.matches()) use(owner.group(1).replace('/', '.'), owner.group(2), utf8[first[nameAndType]], utf8[second[nameAndType]].equals("[I"));
        }
    }

    /**
     * Skips unknown types, the framework package android and the app's own R package, whose R aapt
     * writes itself.
     */
    static void use(String pkg, String type, String name, boolean array) {
        if (!R_TYPES.contains(type) || pkg.equals("android") || pkg.equals(arg("rPackage"))) return;
        // Merging with logicalOr keeps a field as int[] once any reference saw it as an array.
        usedFields.computeIfAbsent(pkg, k -> new TreeMap<>()).computeIfAbsent(type, k -> new TreeMap<>()).merge(name, array, Boolean::logicalOr);
    }

    // ---- resources: copies with rewrites, framework-extra.apk, manifest merge, aapt ----

    static void buildResources(Path android, List<Path> aars, Path gen, String rPackage) throws Exception {
        // Only the three copy folders are cleared; R.txt, the apk and the stamp in android are
        // replaced by aapt or by main.
        for (String dir : List.of("app", "aar", "framework-extra")) deleteTree(android.resolve(dir));
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        Map<String, String> libraryManifests = new LinkedHashMap<>();
        Path appRes = android.resolve("app/res");
        // The values folder is created even when the app has none, because rewriteResources writes
        // zz_all_ids.xml into it.
        Files.createDirectories(appRes.resolve("values"));
        // The app copy must stay first in resDirs: rewriteResources treats resDirs.get(0) as the
        // app's folder.
        resDirs.add(appRes);
        Path res = path("res");
        for (Path file : walk(res)) {
            Path to = appRes.resolve(resPath(res.relativize(file).toString()));
            Files.createDirectories(to.getParent());
            // Plain copy without REPLACE_EXISTING is enough because the target tree was just
            // deleted.
            Files.copy(file, to);
        }
        if (args.containsKey("assets") && Files.isDirectory(path("assets"))) assetDirs.add(path("assets"));
        for (Path aar : aars) {
            // A folder per AAR is named after the file without .aar, for example core-1.0.aar
            // becomes aar/core-1.0.
            String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
            Path dir = android.resolve("aar").resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String entryName = entry.getName();
                    // Library manifests are kept in AAR order, which is the order mergeManifest
                    // merges them in.
                    if (entryName.equals("AndroidManifest.xml")) libraryManifests.put(name, new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                    if (entry.isDirectory() || !(entryName.startsWith("res/") || entryName.startsWith("assets/"))) continue;
                    // Only res/ and assets/ entries are copied; res paths go through resPath so
                    // navigation folders become xml folders.
                    Path to = dir.resolve(entryName.startsWith("res/") ? "res/" + resPath(entryName.substring(4)) : entryName);
                    Files.createDirectories(to.getParent());
                    try (InputStream in = zip.getInputStream(entry)) { Files.copy(in, to); }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
            if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
        }

        // Must run after every folder is copied: it edits the copies in place and collects the
        // android: names that writeFrameworkExtra checks.
        Set<String> frameworkReferences = rewriteResources(resDirs);
        Path frameworkExtra = writeFrameworkExtra(android.resolve("framework-extra"), frameworkReferences);

        Path manifest = android.resolve("AndroidManifest.xml");
        mergeManifest(path("manifest"), libraryManifests, manifest);

        // aapt writes R.java into gen with --custom-package, R.txt into the android folder through
        // --output-text-symbols, and the packaged resources to resources.ap_; these are the files
        // main checks for on the next run.
        List<String> command = new ArrayList<>(List.of(arg("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", path("framework").toString()));
        // The extra apk is added as a second include only when writeFrameworkExtra produced one.
        if (frameworkExtra != null) command.addAll(List.of("-I", frameworkExtra.toString()));
        for (Path dir : resDirs) command.addAll(List.of("-S", dir.toString()));
        for (Path dir : assetDirs) command.addAll(List.of("-A", dir.toString()));
        command.addAll(List.of("-J", gen.toString(), "--custom-package", rPackage, "--output-text-symbols", android.toString(),
                "-F", android.resolve("resources.ap_").toString()));
        Files.createDirectories(gen);
        // The full command line is saved next to the outputs so it can be rerun by hand.
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", command) + "\n");
        String output = run(command);
        long warnings = output.lines().filter(line -> line.contains("warning")).count();
        // Only aapt lines that name the app's own copied resources are shown; lines about library
        // resources are only counted as warnings.
        output.lines().filter(line -> line.contains(appRes.toString())).forEach(line -> log("aapt: " + line));
        log("aapt: " + resDirs.size() + " resource folders, " + assetDirs.size() + " asset folders, " + warnings + " warnings");
    }

    /** res/navigation* becomes res/xml* (aapt v1 has no navigation type). */
    static String resPath(String relative) {
        // Backslashes are turned into slashes first so the pattern also works on relativized
        // Windows paths. The lookahead needs a dash or slash, so navigation/main.xml becomes
        // xml/main.xml and navigation-v21/x.xml becomes xml-v21/x.xml, while a folder such as
        // navigationfoo is left alone.
        return relative.replace('\\', '/').replaceFirst("^navigation(?=[-/])", "xml");
    }

    /** Rewrites what aapt v1 cannot read, declares every @id in the app copy; returns the android: names used. */
    static Set<String> rewriteResources(List<Path> resDirs) throws IOException {
        Pattern macro = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        Map<String, String> macros = new HashMap<>();
        for (Path dir : resDirs) for (Path file : xmlFiles(dir)) {
            if (!file.getParent().getFileName().toString().startsWith("values")) continue;
            String text = Files.readString(file);
            Matcher m = macro.matcher(text);
            if (!m.find()) continue;
            // A file with several macros keeps them all; a name defined twice keeps the last one
            // read.
            do macros.put(m.group(1), m.group(2).trim()); while (m.find());
            Files.writeString(file, macro.matcher(text).replaceAll(""));
        }
        Pattern macroUse = Pattern.compile("@macro/([\\w.]+)");
        Pattern idTag = Pattern.compile("<id(\\s[^>]*?)/>|<id(\\s[^>]*)>\\s*</id>");
        Pattern androidAttr = Pattern.compile("<attr(\\s[^>]*?\\bname=\"android:[^\"]*\"[^>]*?)\\s*(/>|>.*?</attr>)", Pattern.DOTALL);
        Pattern percentDimen = Pattern.compile("<dimen(\\s[^>]*)>([^<]*%\\s*)</dimen>");
        Pattern idUse = Pattern.compile("@\\+?id/([\\w.]+)");
        Pattern itemId = Pattern.compile("<item\\s+type=\"id\"\\s+name=\"([\\w.]+)\"|<item\\s+name=\"([\\w.]+)\"\\s+type=\"id\"");
        List<Pattern> frameworkUses = List.of(Pattern.compile("@android:(\\w+)/([\\w.]+)"),
                Pattern.compile("\\?android:(?:(attr)/)?([\\w.]+)"), Pattern.compile("\\bandroid:()(\\w+)\\s*="),
                Pattern.compile("name=\"android:()(\\w+)\""));
        Set<String> ids = new TreeSet<>(), appIds = new HashSet<>(), frameworkReferences = new TreeSet<>();
        for (Path dir : resDirs) for (Path file : xmlFiles(dir)) {
            String text = Files.readString(file), original = text;
            // Expansion is repeated so a macro whose value uses another macro is resolved; the
            // 10-round cap stops macros that refer to each other, and unknown names are left
            // unchanged.
            for (int round = 0; round < 10 && text.contains("@macro/"); round++)
                text = macroUse.matcher(text).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (file.getParent().getFileName().toString().startsWith("values")) {
                // Turns <id name="x"/> and <id name="x"></id> into <item type="id" name="x"/>,
                // keeping all their attributes.
                text = idTag.matcher(text).replaceAll(m -> Matcher.quoteReplacement(m.group(1) != null
                        ? "<item type=\"id\"" + m.group(1) + "/>" : "<item type=\"id\"" + m.group(2) + "/>"));
                // An attr declared under the android: namespace is reduced to a bare reference,
                // dropping its format and any child values.
                text = androidAttr.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
                        "<attr" + m.group(1).replaceAll("\\s+format=\"[^\"]*\"", "") + "/>"));
                // A percent dimension such as <dimen name="w">50%</dimen> becomes <item
                // type="dimen" name="w">50%</item>.
                text = percentDimen.matcher(text).replaceAll("<item type=\"dimen\"$1>$2</item>");
                // Only ids the app's own values declare are collected; they are taken out of the
                // generated declarations below.
                if (dir == resDirs.get(0)) for (Matcher m = itemId.matcher(text); m.find(); ) appIds.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            text = text.replace("@navigation/", "@xml/");
            // Every @id/ and @+id/ name in any folder is collected, in values and in layouts
            // alike.
            for (Matcher m = idUse.matcher(text); m.find(); ) ids.add(m.group(1));
            for (Pattern use : frameworkUses)
                for (Matcher m = use.matcher(text); m.find(); ) frameworkReferences.add((m.group(1) == null || m.group(1).isEmpty() ? "attr" : m.group(1)) + "/" + m.group(2));
            // Files are rewritten only when something changed, so unchanged copies keep their
            // contents.
            if (!text.equals(original)) Files.writeString(file, text);
        }
        ids.removeAll(appIds);
        StringBuilder declared = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) declared.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        // The declarations go into the app copy, so each collected id not already declared by the
        // app's values gets an id in the app package.
        Files.writeString(resDirs.get(0).resolve("values/zz_all_ids.xml"), declared.append("</resources>\n"));
        log(macros.size() + " macros replaced, " + ids.size() + " ids declared");
        return frameworkReferences;
    }

    /** Builds framework-extra.apk: the framework resources newer than framework-res.apk that the copies use. */
    static Path writeFrameworkExtra(Path dir, Set<String> references) throws Exception {
        Set<String> framework = new HashSet<>();
        // Each spec line of aapt's dump names one framework resource; the captured part has the
        // same type/name form as the references.
        Matcher spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/\\S+?): ").matcher(run(List.of(arg("aapt"), "dump", "resources", path("framework").toString())));
        while (spec.find()) framework.add(spec.group(1));
        StringBuilder values = new StringBuilder(), publics = new StringBuilder();
        // A null parent keeps the loader to the androidAll jar and the JDK's own classes, so
        // android.R is read from that jar only.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {path("androidAll").toUri().toURL()}, null)) {
            for (String reference : references) {
                if (framework.contains(reference)) continue;
                String type = reference.substring(0, reference.indexOf('/')), name = reference.substring(type.length() + 1);
                int id;
                try {
                    // Resource names with dots are looked up with underscores, as R field names
                    // use them.
                    id = Class.forName("android.R$" + type, false, loader).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    continue; // not a framework resource at all: aapt reports it
                }
                // Types not listed here get no placeholder and are only reported.
                String value = switch (type) {
                    case "color", "drawable" -> "#00000000";
                    case "dimen" -> "0dp";
                    case "integer" -> "0";
                    case "bool" -> "false";
                    case "fraction" -> "0%";
                    case "string", "id", "attr", "style" -> "";
                    default -> null;
                };
                if (value == null) { log("warning: framework resource @android:" + reference + " is newer than " + path("framework") + " and cannot be declared"); continue; }
                values.append(switch (type) {
                    case "attr" -> "    <attr name=\"" + name + "\"/>\n";
                    case "style" -> "    <style name=\"" + name + "\" parent=\"\"/>\n";
                    default -> "    <item type=\"" + type + "\" name=\"" + name + "\">" + value + "</item>\n";
                });
                // The id is written as eight hex digits, exactly the value read from the android.R
                // field.
                publics.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        if (values.length() == 0) return null;
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + values + publics + "</resources>\n");
        Path apk = dir.resolve("framework-extra.apk");
        // The small apk has the package name android and is built with -x, the option that makes
        // aapt keep the framework's package id.
        run(List.of(arg("aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        log("framework-extra.apk: " + publics.toString().lines().count() + " resources newer than " + path("framework").getFileName());
        return apk;
    }

    // ---- manifest merge ----

    static Document merged;
    /**
     * Merge keys of the elements already in the merged document, such as
     * /application|/activity|com.lib.Main, mapped to those elements.
     */
    static final Map<String, Element> present = new HashMap<>();
    /**
     * Keys the app marks with tools:node="remove"; library elements with these keys are not
     * imported.
     */
    static final Set<String> removed = new HashSet<>();

    static void mergeManifest(Path appManifest, Map<String, String> libraries, Path out) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        String appText = Files.readString(appManifest);
        // The manifest is parsed once to read its package and again after ${applicationId} is
        // replaced by that package.
        String appPackage = factory.newDocumentBuilder().parse(new ByteArrayInputStream(appText.getBytes(StandardCharsets.UTF_8))).getDocumentElement().getAttribute("package");
        merged = factory.newDocumentBuilder().parse(new ByteArrayInputStream(appText.replace("${applicationId}", appPackage).getBytes(StandardCharsets.UTF_8)));
        Element root = merged.getDocumentElement();
        // An empty application element is added when missing so library components have a place to
        // merge into.
        if (children(root).stream().noneMatch(e -> e.getTagName().equals("application"))) root.appendChild(merged.createElement("application"));
        // The app is indexed before any library is merged, so the app's own elements take
        // precedence over library ones with the same key.
        index(root, "", appPackage);
        int before = present.size();
        for (Map.Entry<String, String> library : libraries.entrySet()) {
            String text = library.getValue().replace("${applicationId}", appPackage);
            Element libraryRoot = factory.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            // Each library is merged with its own package, so its relative class names resolve
            // against the library, not the app.
            merge(root, libraryRoot, "", libraryRoot.getAttribute("package"));
        }
        List<Element> elements = descendants(root);
        // The root is added so that its tools namespace declaration is removed as well.
        elements.add(root);
        for (Element element : elements) {
            // Elements still marked tools:node="remove" are dropped from the output.
            if ("remove".equals(element.getAttributeNS(TOOLS_NS, "node"))) { element.getParentNode().removeChild(element); continue; }
            NamedNodeMap attributes = element.getAttributes();
            // Attributes are walked backwards because removing one shrinks the live attribute map;
            // xmlns:tools declarations are caught by their value being the tools namespace.
            for (int i = attributes.getLength() - 1; i >= 0; i--) {
                Attr attribute = (Attr) attributes.item(i);
                if (TOOLS_NS.equals(attribute.getNamespaceURI()) || TOOLS_NS.equals(attribute.getValue())) element.removeAttributeNode(attribute);
            }
        }
        // Whitespace-only text is removed so the indenting transformer does not add blank lines
        // around the parsed whitespace.
        removeBlankText(root);
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        Files.createDirectories(out.getParent());
        transformer.transform(new DOMSource(merged), new StreamResult(out.toFile()));
        // The count is the number of keys added while merging; intent filters are not indexed and
        // are not counted.
        log("manifest: " + (present.size() - before) + " elements imported from " + libraries.size() + " AAR manifests");
    }

    /**
     * Decides which library child tags are merged under which parent; any other tag in a library
     * manifest is ignored.
     */
    static boolean merges(String parent, String child) {
        return switch (parent) {
            case "manifest" -> Set.of("uses-permission", "permission", "uses-feature", "application").contains(child);
            case "application" -> COMPONENTS.contains(child) || Set.of("meta-data", "uses-library", "property").contains(child);
            // Any other parent merges meta-data and intent-filter children only when it is a
            // component.
            default -> COMPONENTS.contains(parent) && Set.of("meta-data", "intent-filter").contains(child);
        };
    }

    /**
     * Builds tag|name as the identity used to match app and library elements. Component names are
     * fully qualified first, application always gets an empty name so there is one application,
     * and an element without a name falls back to glEsVersion, as on uses-feature.
     */
    static String key(Element element, String pkg) {
        String name = element.getAttributeNS(ANDROID_NS, "name");
        if (COMPONENTS.contains(element.getTagName())) name = className(name, pkg);
        if (element.getTagName().equals("application")) name = "";
        return element.getTagName() + "|" + (name.isEmpty() ? element.getAttributeNS(ANDROID_NS, "glEsVersion") : name);
    }

    static String className(String name, String pkg) {
        // ".Main" and "Main" become pkg.Main, a dotted name such as a.b.Main stays as it is, and
        // an empty name stays empty.
        return name.startsWith(".") ? pkg + name : name.contains(".") || name.isEmpty() ? name : pkg + "." + name;
    }

    static void index(Element parent, String path, String pkg) {
        for (Element child : children(parent)) {
            // Intent filters have no key; merge compares them by content instead.
            if (!merges(parent.getTagName(), child.getTagName()) || child.getTagName().equals("intent-filter")) continue;
            // Keys are chained by path, so a meta-data inside an activity gets a key that includes
            // the activity's key.
            String key = path + "/" + key(child, pkg);
            if ("remove".equals(child.getAttributeNS(TOOLS_NS, "node"))) removed.add(key);
            else present.put(key, child);
            index(child, key, pkg);
        }
    }

    /**
     * Walks a library element's children against the merged element into. New elements are
     * imported with fully qualified names and indexed, so later libraries merge into them. For an
     * existing application or component it recurses unless the app marks it tools:node="replace";
     * other existing elements keep the app's version.
     */
    static void merge(Element into, Element library, String path, String pkg) {
        for (Element child : children(library)) {
            String tag = child.getTagName();
            if (!merges(into.getTagName(), tag)) continue;
            if (tag.equals("intent-filter")) {
                // A library intent filter is added only when into has no child that is deep-equal
                // to it.
                if (children(into).stream().noneMatch(mine -> mine.isEqualNode(child))) into.appendChild(merged.importNode(child, true));
                continue;
            }
            String key = path + "/" + key(child, pkg);
            Element mine = present.get(key);
            if (removed.contains(key)) continue;
            if (mine != null) {
                if (tag.equals("application") || COMPONENTS.contains(tag) && !"replace".equals(mine.getAttributeNS(TOOLS_NS, "node"))) merge(mine, child, key, pkg);
                continue;
            }
            if (COMPONENTS.contains(tag)) {
                // The merged manifest carries the app's package, so a relative component name from
                // a library is qualified with the library's package before import.
                child.setAttributeNS(ANDROID_NS, "android:name", className(child.getAttributeNS(ANDROID_NS, "name"), pkg));
                if (child.hasAttributeNS(ANDROID_NS, "targetActivity"))
                    child.setAttributeNS(ANDROID_NS, "android:targetActivity", className(child.getAttributeNS(ANDROID_NS, "targetActivity"), pkg));
            }
            Element imported = (Element) merged.importNode(child, true);
            Element application = children(into).stream().filter(e -> e.getTagName().equals("application")).findFirst().orElse(null);
            // When into is the manifest, new elements go in front of application; when into is
            // application or a component, no application child exists and insertBefore with null
            // appends.
            into.insertBefore(imported, application);
            present.put(key, imported);
            index(imported, key, pkg);
        }
    }

    static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<>();
        // Only element nodes are returned; text and comments are skipped.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) if (node instanceof Element e) elements.add(e);
        return elements;
    }

    static List<Element> descendants(Element parent) {
        List<Element> elements = new ArrayList<>();
        // Depth-first, each parent before its children.
        for (Element child : children(parent)) { elements.add(child); elements.addAll(descendants(child)); }
        return elements;
    }

    static void removeBlankText(Node parent) {
        // The next sibling is read before removal because removing a node clears its link to its
        // sibling.
        for (Node node = parent.getFirstChild(), next; node != null; node = next) {
            next = node.getNextSibling();
            if (node instanceof Text text && text.getData().isBlank()) parent.removeChild(node);
            else removeBlankText(node);
        }
    }

    // ---- R classes ----

    /** R.txt lines: "int type name 0x7f..." and "int[] styleable name { ... }" -> type -> name -> value. */
    static Map<String, Map<String, String>> readSymbols(Path rTxt) throws IOException {
        Map<String, Map<String, String>> symbols = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) symbols.computeIfAbsent(parts[1], k -> new HashMap<>()).put(parts[2], parts[3].trim());
        }
        return symbols;
    }

    /** aapt v1 has no navigation type: R.navigation.x of the app is the id of res/xml/x.xml. */
    static void addNavigationClass(Path appR, Map<String, Map<String, String>> symbols) throws IOException {
        String r = Files.readString(appR);
        // Returns when the class is already present, for example when aapt was skipped and R.java
        // still holds the class added in an earlier run.
        if (r.contains("public static final class navigation ")) return;
        Set<String> graphs = new TreeSet<>();
        for (Path file : walk(path("res")))
            if (path("res").relativize(file).toString().startsWith("navigation")) graphs.add(file.getFileName().toString().replaceFirst("\\.xml$", ""));
        if (graphs.isEmpty()) return;
        StringBuilder navigation = new StringBuilder("    public static final class navigation {\n");
        // Each graph gets the value aapt gave res/xml/<graph>.xml, since resPath moved the
        // navigation files there.
        for (String graph : graphs) navigation.append("        public static final int ").append(graph).append(" = ").append(symbols.get("xml").get(graph)).append(";\n");
        // The class is inserted before the last closing brace, which closes the outer R class.
        int end = r.lastIndexOf('}');
        Files.writeString(appR, r.substring(0, end) + navigation + "    }\n" + r.substring(end));
    }

    /** pkg.R.type.name, and R.type.name (or Alias.type.name) where the file imports pkg.R (as Alias). */
    static void scanSources() throws IOException {
        if (!args.containsKey("sources")) return;
        Pattern qualified = Pattern.compile("(?<![\\w.])((?:[a-z_]\\w*\\.)+)R\\.(\\w+)\\.(\\w+)");
        Pattern imported = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.R(?:\\s+as\\s+(\\w+))?\\s*;?\\s*$", Pattern.MULTILINE);
        for (String root : arg("sources").split(",")) {
            for (Path file : walk(Path.of(root.trim()).toAbsolutePath())) {
                String name = file.getFileName().toString();
                if (!name.endsWith(".kt") && !name.endsWith(".java")) continue;
                String text = Files.readString(file);
                // A quick text check skips files that cannot contain either form.
                if (!text.contains("R.") && !text.contains(".R")) continue;
                for (Matcher m = qualified.matcher(text); m.find(); ) {
                    String pkg = m.group(1).substring(0, m.group(1).length() - 1);
                    // Source references are recorded as int; writeLibraryRClasses decides from
                    // R.txt whether a field is really an array.
                    use(pkg, m.group(2), m.group(3), false);
                }
                for (Matcher m = imported.matcher(text); m.find(); ) {
                    String alias = m.group(2) == null ? "R" : m.group(2);
                    // For import com.lib.R as LibR, every LibR.type.name in the file is recorded
                    // under com.lib; without an alias, every R.type.name is recorded for each
                    // package imported this way.
                    for (Matcher field = Pattern.compile("(?<![\\w.])" + alias + "\\.(\\w+)\\.(\\w+)").matcher(text); field.find(); )
                        use(m.group(1), field.group(1), field.group(2), false);
                }
            }
        }
    }

    static void writeLibraryRClasses(Path record, Path gen, String rPackage, Map<String, Map<String, String>> symbols) throws IOException {
        // R files written by the previous run are deleted first so a package no longer used loses
        // its stale R.java.
        if (Files.exists(record)) for (String file : Files.readAllLines(record)) Files.deleteIfExists(Path.of(file));
        List<String> written = new ArrayList<>();
        int fields = 0;
        for (Map.Entry<String, Map<String, Map<String, Boolean>>> pkg : usedFields.entrySet()) {
            // Packages whose R.class came out of an AAR are skipped so the generated class does
            // not clash with the shipped one.
            if (classOwners.containsKey(pkg.getKey().replace('.', '/') + "/R.class")) continue; // the library ships its R
            StringBuilder java = new StringBuilder("package " + pkg.getKey() + ";\n\n"
                    + "/** The fields of this library's R that code uses, values from aapt's R.txt (written by tools/AndroidResources.java). */\n"
                    + "public final class R {\n    private R() {}\n");
            for (Map.Entry<String, Map<String, Boolean>> type : pkg.getValue().entrySet()) {
                java.append("\n    public static final class ").append(type.getKey()).append(" {\n        private ").append(type.getKey()).append("() {}\n");
                // navigation fields take their values from the xml symbols, where aapt puts
                // navigation graphs.
                Map<String, String> values = symbols.getOrDefault(type.getKey().equals("navigation") ? "xml" : type.getKey(), Map.of());
                for (Map.Entry<String, Boolean> field : type.getValue().entrySet()) {
                    String value = values.get(field.getKey());
                    // R.txt decides array versus int when it knows the field; otherwise the
                    // bytecode descriptor recorded by use decides.
                    boolean array = value != null ? value.startsWith("{") : field.getValue();
                    if (value == null) {
                        log("warning: no resource for " + pkg.getKey() + ".R." + type.getKey() + "." + field.getKey() + ": written as " + (array ? "{}" : "0"));
                        // A field missing from R.txt still gets a placeholder so code that
                        // references it compiles.
                        value = array ? "{}" : "0";
                    }
                    java.append("        public static final ").append(array ? "int[] " : "int ").append(field.getKey()).append(" = ").append(value).append(";\n");
                    fields++;
                }
                java.append("    }\n");
            }
            Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.append("}\n"));
            written.add(file.toString());
        }
        // The record lists exactly the files written now, for the next run's cleanup.
        Files.write(record, written);
        log("library R classes: " + written.size() + " packages, " + fields + " fields");
    }

    // ---- helpers ----

    /** Changes when any input of the aapt part changes. */
    static String stamp(List<Path> aars) throws Exception {
        StringBuilder inputs = new StringBuilder(String.join(" ", arg("aapt"), arg("rPackage"), path("framework").toString(), path("androidAll").toString()));
        for (Path aar : aars) inputs.append('\n').append(aar.getFileName()).append(' ').append(Files.size(aar));
        for (String key : List.of("res", "manifest", "assets", "framework", "androidAll"))
            if (args.containsKey(key)) for (Path file : walk(path(key))) inputs.append('\n').append(file).append(' ').append(Files.size(file)).append(' ').append(Files.getLastModifiedTime(file));
        for (String argument : ProcessHandle.current().info().arguments().orElse(new String[0]))
            if (argument.endsWith(".java") && Files.exists(Path.of(argument))) inputs.append('\n').append(Files.readString(Path.of(argument)));
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(inputs.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static String run(List<String> command) throws Exception {
        // stderr is merged into stdout and read fully before waitFor, so the process cannot stall
        // on a full output pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            // On failure, blank lines and the listed routine aapt messages are filtered out before
            // the output is printed; the run then ends.
            output.lines().filter(line -> !line.isBlank() && !line.startsWith("ResourceType W") && !line.contains("Package not found for resource"))
                    .forEach(System.err::println);
            fail("failed: " + String.join(" ", command));
        }
        return output;
    }

    /**
     * Never returns null: a missing key ends the process through fail.
     */
    static String arg(String key) {
        String value = args.get(key);
        if (value == null) fail("missing argument " + key + "=...");
        return value;
    }

    static Path path(String key) {
        // Relative argument paths are resolved against the working directory and normalized, so
        // startsWith and relativize compare like paths.
        return Path.of(arg(key)).toAbsolutePath().normalize();
    }

    /** Files of a folder (recursively, sorted), or the file itself; nothing when it does not exist. */
    static List<Path> walk(Path start) throws IOException {
        if (!Files.exists(start)) return List.of();
        try (Stream<Path> files = Files.walk(start)) {
            return files.filter(Files::isRegularFile).sorted().toList();
        }
    }

    /**
     * Not recursive; an empty suffix accepts every regular file, and a missing folder gives an
     * empty list.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(file -> Files.isRegularFile(file) && file.toString().endsWith(suffix)).sorted().toList();
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        return walk(dir).stream().filter(file -> file.toString().endsWith(".xml")).toList();
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order deletes files before the folders that contain them, so each folder is
            // empty when deleted.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) Files.delete(file);
        }
    }

    static void log(String message) {
        System.out.println("[android-resources] " + message);
    }

    /**
     * Exits with status 1 at once, so nothing after a failed check runs and no stamp is written.
     */
    static void fail(String message) {
        System.err.println("[android-resources] ERROR: " + message);
        System.exit(1);
    }
}
