#!/usr/bin/env python3
"""Dev-time tool: writes the pinned, flat list of the app's Android dependencies into pom.xml.

Maven cannot resolve AndroidX transitively (exact-range pins between siblings, AAR dependencies named without
<type>aar</type>). This walks the POM closure of tools/android-roots.txt, takes the version of
tools/android-pins.txt where one is given and otherwise the highest one any POM asks for, and replaces the block
between <!-- BEGIN android-deps --> and <!-- END android-deps --> in pom.xml with one <dependency> per artifact,
each with a wildcard exclusion. The build never runs it.

Usage: python3 tools/android-deps-lock.py tools/android-roots.txt tools/android-pins.txt pom.xml
"""
import os
import re
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"


def key(g, a):
    return g + ":" + a


def vtuple(v):
    return [int(p) if p.isdigit() else p for p in re.split(r"[.\-]", v)]


def newer(a, b):
    try:
        return vtuple(a) > vtuple(b)
    except TypeError:
        return a > b


def pom_path(g, a, v):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")


def fetch(coords):
    """Downloads the POMs of coords [(g, a, v)] in one Maven run."""
    missing = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not missing:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v in missing)
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, "pom.xml"), "w") as f:
            f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion>"
                    f"<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version>"
                    f"<dependencies>{deps}</dependencies></project>")
        subprocess.run(["mvn", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"], check=False)


def text(el, tag):
    e = el.find(NS + tag)
    return e.text.strip() if e is not None and e.text else None


def read_pom(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {"project.version": v, "project.groupId": g, "pom.version": v}
    p = root.find(NS + "properties")
    if p is not None:
        for e in p:
            props[e.tag.replace(NS, "")] = (e.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        scope = text(d, "scope") or "compile"
        if scope not in ("compile", "runtime") or text(d, "optional") == "true":
            continue
        ver = sub(text(d, "version"))
        if not ver or "$" in ver:
            continue
        ver = re.sub(r"^[\[(]([^,\])]+).*$", r"\1", ver)
        deps.append((sub(text(d, "groupId")), text(d, "artifactId"), ver))
    return text(root, "packaging") or "jar", deps


def main():
    roots_file, pins_file, pom = sys.argv[1:4]
    lines = lambda f: [l.strip() for l in open(f) if l.strip() and not l.startswith("#")]
    pins = {}
    for l in lines(pins_file):
        g, a, v = l.split(":")
        pins[key(g, a)] = v
    pin = lambda g, a, v: pins.get(key(g, a), pins.get(key(g, "*"), v))
    want, packaging, done = {}, {}, set()
    for l in lines(roots_file):
        g, a, v = l.split(":")[:3]
        want[key(g, a)] = pin(g, a, v)
    while True:
        todo = [(*k.split(":"), v) for k, v in want.items() if (*k.split(":"), v) not in done]
        if not todo:
            break
        fetch(todo)
        for g, a, v in todo:
            done.add((g, a, v))
            if not os.path.exists(pom_path(g, a, v)):
                continue
            packaging[key(g, a)], deps = read_pom(g, a, v)
            for dg, da, dv in deps:
                k, dv = key(dg, da), pin(dg, da, dv)
                if k not in want or newer(dv, want[k]):
                    want[k] = dv
    out = []
    for k in sorted(want):
        g, a = k.split(":")
        if not os.path.exists(pom_path(g, a, want[k])):
            print(f"not served, left out: {k}:{want[k]}", file=sys.stderr)
            continue
        pk = packaging.get(k, "jar")
        if pk == "pom":
            continue
        t = "<type>aar</type>" if pk == "aar" else ""
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{want[k]}</version>{t}"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    text_ = open(pom).read()
    text_ = re.sub(r"(<!-- BEGIN android-deps -->\n).*?(\s*<!-- END android-deps -->)",
                   lambda m: m.group(1) + "\n".join(out) + m.group(2), text_, flags=re.S)
    open(pom, "w").write(text_)
    print(f"{len(out)} dependencies written", file=sys.stderr)


if __name__ == "__main__":
    main()
