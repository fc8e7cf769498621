#!/usr/bin/env python3
"""Resolves the app's libraries the way Gradle does and writes them into pom.xml as a flat list.

Usage: python3 tools/aar-lock.py tools/lock.txt pom.xml

Maven cannot resolve the AndroidX/Google graph itself (POMs without <type>aar</type>, hard version
ranges that clash, unserved BOM imports, nearest-wins picking versions too old). This script reads
the POMs itself, lets the highest requested version win (or a forced one), and rewrites the block
between <!-- aar-lock:begin --> and <!-- aar-lock:end --> with every library of the closure, each
with its real type, its scope and a *:* exclusion. A library whose POM Maven cannot read (an
unserved BOM import) goes between <!-- aar-detached:begin/end --> as a dependency:copy item.
Only run it when tools/lock.txt changes; the build never runs it.
"""
import fnmatch, os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.cache/aar-lock")
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(g, a, v, ext="pom"):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read() or None
    try:
        data = urllib.request.urlopen(f"{REPO}/{path}", timeout=60).read()
    except Exception:
        data = b""
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data)
    return data or None


def vkey(v):
    parts = []
    for p in re.split(r"[.\-]", v):
        if p.isdigit():
            parts.append((2, int(p), ""))
        else:
            m = re.match(r"([a-zA-Z]+)(\d*)", p)
            q = {"alpha": 0, "beta": 1, "rc": 2}.get(m.group(1).lower() if m else p, -1) if m else -1
            parts.append((0 if q >= 0 else 1, q, p))
    return parts + [(1, 0, "")]


def text(el, tag):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None


POMS = {}


def pom(g, a, v):
    """Returns (packaging, deps, bad) of a POM with parents and BOM imports applied."""
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    data = fetch(g, a, v)
    if data is None:
        raise SystemExit(f"not served: {g}:{a}:{v}")
    root = ET.fromstring(data)
    props = {"project.version": v, "project.groupId": g, "version": v}
    managed, bad = {}, False
    parent = root.find(NS + "parent")
    if parent is not None:
        pg, pa, pv = text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version")
        _, _, pbad, pprops, pmanaged = pom_full(pg, pa, pv)
        props.update(pprops); managed.update(pmanaged); bad |= pbad
        props.setdefault("project.parent.version", pv)
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag[len(NS):]] = (p.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        dg, da, dv = sub(text(d, "groupId")), sub(text(d, "artifactId")), sub(text(d, "version"))
        if text(d, "scope") == "import":
            if fetch(dg, da, dv) is None:
                bad = True
                continue
            managed.update(pom_full(dg, da, dv)[4])
        else:
            managed.setdefault((dg, da), dv)
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        dg, da = sub(text(d, "groupId")), sub(text(d, "artifactId"))
        scope, opt = text(d, "scope") or "compile", text(d, "optional") == "true"
        if scope not in ("compile", "runtime") or opt or text(d, "classifier"):
            continue
        dv = sub(text(d, "version")) or managed.get((dg, da))
        if dv is None:  # managed by an unserved BOM: the rest of the graph brings it
            continue
        deps.append((dg, da, re.sub(r"^[\[(]([^,\])]+).*$", r"\1", dv)))
    res = (sub(text(root, "packaging")) or "jar", deps, bad, props, managed)
    POMS[key] = res
    return res


def pom_full(g, a, v):
    return pom(g, a, v)


def main(lock, pomfile):
    roots, forced, excluded, test = [], {}, set(), False
    for line in open(lock):
        line = line.split("#")[0].strip()
        if not line:
            continue
        if line == "scope test":
            test = True
        elif line.startswith("force "):
            g, a, v = line[6:].split(":")
            forced[(g, a)] = v
        elif line.startswith("exclude "):
            excluded.add(tuple(line[8:].split(":")))
        else:
            g, a, v = line.split(":")
            roots.append((g, a, v, test))

    def pick(g, a, vs):
        pins = [v for (fg, fa), v in forced.items() if fg == g and fnmatch.fnmatch(a, fa)]
        return pins[0] if pins else max(vs, key=vkey)

    selected = {(g, a): pick(g, a, [v]) for g, a, v, _ in roots}
    while True:
        requests, main_scope, seen = {}, set(), set()
        stack = [((g, a), not t) for g, a, v, t in roots]
        for g, a, v, _ in roots:
            requests.setdefault((g, a), set()).add(v)
        while stack:
            ga, is_main = stack.pop()
            if (ga, is_main) in seen or ga in excluded:
                continue
            seen.add((ga, is_main))
            if is_main:
                main_scope.add(ga)
            for dg, da, dv in pom(*ga, selected[ga])[1]:
                if (dg, da) in excluded:
                    continue
                requests.setdefault((dg, da), set()).add(dv)
                selected.setdefault((dg, da), pick(dg, da, [dv]))
                stack.append(((dg, da), is_main))
        new = {ga: pick(*ga, vs) for ga, vs in requests.items() if ga not in excluded}
        if new == selected:
            break
        selected = new

    deps, detached = [], []
    for (g, a), v in sorted(selected.items()):
        packaging, _, bad, _, _ = pom(g, a, v)
        typ = "aar" if packaging == "aar" else "jar"
        scope = "" if (g, a) in main_scope else "<scope>test</scope>"
        if bad:
            detached.append(f"<artifactItem><groupId>{g}</groupId><artifactId>{a}</artifactId>"
                            f"<version>{v}</version><type>{typ}</type></artifactItem>")
            continue
        deps.append(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                    f"<type>{typ}</type>{scope}<exclusions><exclusion><groupId>*</groupId>"
                    f"<artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text_ = open(pomfile).read()
    for name, items in (("aar-lock", deps), ("aar-detached", detached)):
        text_ = re.sub(rf"(<!-- {name}:begin -->).*?(\s*<!-- {name}:end -->)",
                       lambda m: m.group(1) + "".join("\n    " + i for i in items) + m.group(2),
                       text_, flags=re.S)
    open(pomfile, "w").write(text_)
    print(f"{len(deps)} dependencies, {len(detached)} detached", file=sys.stderr)


if __name__ == "__main__":
    main(*sys.argv[1:3])
