#!/usr/bin/env python3
"""What Gradle's Android plugin would do, for Maven: called by pom.xml at generate-sources.

Unpacks the AARs that maven-dependency-plugin copied into target/aars (their classes go into
target/classes, or target/test-classes for the test-only ones), runs Debian's aapt over the app's
res and every AAR's res, writes an R class for each library package with this build's ids, and
writes Robolectric's test_config.properties.
"""
import glob, os, re, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.syvilix.evaluationtool"
# A package whose R is a first-commit source file: no second R is written for it.
KEEP_R = {"com.tencent.rtmp.liteavsdk"}

root = os.path.abspath(sys.argv[1])
target = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(root, "target")
main = os.path.join(root, "src", "main")
gen = os.path.join(target, "generated-sources", "r")


def unpack(aar, classes_dir):
    """Unzips an AAR, puts its classes on the class path, rewrites its res into aapt1's forms."""
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if n.endswith(".class")])
        for path in glob.glob(os.path.join(out, "res", "*", "*.xml")):
            with open(path, encoding="utf-8") as f:
                text = f.read()
            folder = os.path.basename(os.path.dirname(path))
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
            elif folder.startswith("layout"):
                text = text.replace('"@id/', '"@+id/')
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)
    return out


def symbols(path):
    """R.txt lines by (type, name)."""
    result = {}
    if os.path.isfile(path):
        for line in open(path, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) == 4:
                result[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return result


def write_r(package, names, ids):
    types = {}
    for key in sorted(names):
        if key in ids:
            types.setdefault(key[0], []).append((key[1],) + ids[key])
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype, fields in sorted(types.items()):
        lines.append("  public static final class %s {" % rtype)
        for name, jtype, value in fields:
            lines.append("    public static %s %s = %s;" % (jtype, name, value.replace("{", "new int[] {") if jtype == "int[]" else value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as f:
        f.write("\n".join(lines) + "\n")


main_aars = sorted(glob.glob(os.path.join(target, "aars", "main", "*.aar")))
main_names = {os.path.basename(a) for a in main_aars}
test_aars = [a for a in sorted(glob.glob(os.path.join(target, "aars", "all", "*.aar"))) if os.path.basename(a) not in main_names]
libraries = [unpack(a, os.path.join(target, "classes")) for a in main_aars]
for aar in test_aars:
    unpack(aar, os.path.join(target, "test-classes"))

os.makedirs(gen, exist_ok=True)
assets = os.path.join(main, "assets")
if not os.path.isdir(assets):
    assets = os.path.join(target, "assets")
    os.makedirs(assets, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(main, "AndroidManifest.xml"), "-I", FRAMEWORK, "-A", assets,
           "-S", os.path.join(main, "res")]
for library in libraries:
    if os.path.isdir(os.path.join(library, "res")):
        command += ["-S", os.path.join(library, "res")]
command += ["-J", gen, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
subprocess.run(command, check=True)

ids = symbols(os.path.join(target, "R.txt"))
for library in libraries:
    manifest = open(os.path.join(library, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    if package != APP_PACKAGE and package not in KEEP_R:
        write_r(package, symbols(os.path.join(library, "R.txt")), ids)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write("android_merged_manifest=%s\n" % os.path.join(main, "AndroidManifest.xml"))
    f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    f.write("android_merged_assets=%s\n" % assets)
    f.write("android_custom_package=%s\n" % APP_PACKAGE)
