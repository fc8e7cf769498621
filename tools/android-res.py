#!/usr/bin/env python3
"""The build's Android step (Maven runs it in generate-sources).

Usage: android-res.py <basedir> <target> <app package>

1. Lays out the app's sources for the compilers: every file of src/main/java except those listed
   in tools/not-compiling.txt, linked into target/generated-sources/app.
2. Unpacks the AARs that Maven copied to target/aars/{main,all}: their classes go to
   target/classes (test-only AARs to target/test-classes), so kotlinc, javac and surefire see them.
3. Compiles each AAR's res/ (once, cached) and the app's res/ with aapt2, links them against
   Debian's framework-res plus tools/framework-ext (the API 30-35 attrs/colours it lacks), and
   writes R.java for the app and for every library package with the same final ids.
4. Writes com/android/tools/test_config.properties, which Robolectric reads.
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, package = sys.argv[1:4]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
aars = os.path.join(target, "aars")
android = os.path.join(target, "android")
os.makedirs(android, exist_ok=True)


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit(f"{' '.join(cmd[:2])} failed:\n{r.stdout}{r.stderr}")
    return r.stdout


if not shutil.which("aapt2") or not os.path.exists(FRAMEWORK):
    sys.exit("aapt2 or framework-res.apk missing: apt-get install -y aapt android-framework-res")

# 1. The app's sources less the files that don't compile yet.
src = os.path.join(base, "src/main/java")
skip = {l.strip() for l in open(os.path.join(base, "tools/not-compiling.txt"))
        if l.strip() and not l.startswith("#")}
app = os.path.join(target, "generated-sources/app")
shutil.rmtree(app, ignore_errors=True)
for d, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), src)
        if rel not in skip:
            os.makedirs(os.path.join(app, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(app, rel))

# 2. AAR classes onto the class path.
main = set(os.listdir(os.path.join(aars, "main")))
every = set(os.listdir(os.path.join(aars, "all")))
stamp = os.path.join(android, "aars.txt")
state = "\n".join(sorted(main) + ["--"] + sorted(every))
fresh = not os.path.exists(stamp) or open(stamp).read() != state
if fresh:
    for d in ("classes", "test-classes"):
        shutil.rmtree(os.path.join(target, d), ignore_errors=True)
libs = []
for name in sorted(every | main):
    aar = os.path.join(aars, "main" if name in main else "all", name)
    out = os.path.join(aars, "x", name[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
    libs.append(out)
    if fresh:
        dest = os.path.join(target, "classes" if name in main else "test-classes")
        libdir = os.path.join(out, "libs")
        jars = [os.path.join(out, "classes.jar")] + (
            [os.path.join(libdir, j) for j in sorted(os.listdir(libdir)) if j.endswith(".jar")]
            if os.path.isdir(libdir) else [])
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or "module-info" in entry or re.match(
                            r"META-INF/.*\.(SF|RSA|DSA|MF)$", entry) or (
                            entry.startswith("META-INF/") and not entry.endswith(".kotlin_module")
                            and not entry.startswith("META-INF/services/")):
                        continue
                    z.extract(entry, dest)
open(stamp, "w").write(state)

# 3. Resources.
ext = os.path.join(android, "framework-ext.apk")
if not os.path.exists(ext):
    run("aapt", "package", "-f", "-x", "-M", os.path.join(base, "tools/framework-ext/AndroidManifest.xml"),
        "-S", os.path.join(base, "tools/framework-ext/res"), "-I", FRAMEWORK, "-F", ext)
flatas = []
for lib in libs:
    res = os.path.join(lib, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    flata = lib + ".flata"
    if not os.path.exists(flata):
        if "com.google.android.material" in lib:
            run(sys.executable, os.path.join(base, "tools/inline-macros.py"), res)
        run("aapt2", "compile", "--dir", res, "-o", flata)
    flatas.append(flata)
app_flata = os.path.join(android, "app.flata")
run("aapt2", "compile", "--dir", os.path.join(base, "src/main/res"), "-o", app_flata)
r_dir = os.path.join(target, "generated-sources/r")
shutil.rmtree(r_dir, ignore_errors=True)
r_txt = os.path.join(android, "R.txt")
cmd = ["aapt2", "link", "-I", ext, "-I", FRAMEWORK, "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"),
       "--auto-add-overlay",
       "--custom-package", package, "--java", r_dir, "--output-text-symbols", r_txt,
       "-o", os.path.join(android, "resources.ap_")]
for f in flatas + [app_flata]:
    cmd += ["-R", f]
assets = os.path.join(base, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
run(*cmd)

# R classes of the libraries: their names from each AAR's R.txt, the values from the app's.
values = {}
for line in open(r_txt):
    kind, typ, name, value = line.rstrip("\n").split(" ", 3)
    values[(typ, name)] = (kind, value)
packages = {}
for lib in libs:
    manifest, rtxt = os.path.join(lib, "AndroidManifest.xml"), os.path.join(lib, "R.txt")
    if not os.path.exists(manifest) or not os.path.exists(rtxt):
        continue
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    if pkg == package:
        continue
    names = packages.setdefault(pkg, set())
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3 and (parts[1], parts[2]) in values:
            names.add((parts[1], parts[2]))
for pkg, names in packages.items():
    body = [f"package {pkg};\n\npublic final class R {{"]
    for typ in sorted({t for t, _ in names}):
        body.append(f"  public static final class {typ} {{")
        for t, n in sorted(names):
            if t == typ:
                kind, value = values[(t, n)]
                body.append(f"    public static final {kind} {n} = {value};")
        body.append("  }")
    body.append("}\n")
    path = os.path.join(r_dir, pkg.replace(".", "/"))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, "R.java"), "w").write("\n".join(body))

# 4. Robolectric's test configuration.
config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
open(os.path.join(config, "test_config.properties"), "w").write(
    f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
    f"android_resource_apk={android}/resources.ap_\n"
    f"android_custom_package={package}\n")
