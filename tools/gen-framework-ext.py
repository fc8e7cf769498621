#!/usr/bin/env python3
"""Writes tools/framework-ext/res/values/public.xml: the public attrs and colours that android-all
(API 35) has and Debian's framework-res (API 29) lacks, with their real ids, so that aapt2 links
libraries that use them (android:lStar, android:color/system_*).

Usage: gen-framework-ext.py <android-all.jar> > tools/framework-ext/res/values/public.xml
"""
import re, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
old = set(re.findall(r"spec resource 0x\w+ android:\^?(attr|color)(?:-private)?/(\w+)",
                     subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout))
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
for typ in ("attr", "color"):
    out = subprocess.run(["javap", "-constants", "-cp", sys.argv[1], f"android.R${typ}"],
                         capture_output=True, text=True).stdout
    for name, value in re.findall(r"int (\w+) = (-?\d+);", out):
        if (typ, name) in old:
            continue
        if typ == "attr":
            fmt = ' format="float"' if name == "lStar" else ""
            print(f'  <attr name="{name}"{fmt}/>')
        else:
            print(f'  <color name="{name}">#00000000</color>')
        print(f'  <public type="{typ}" name="{name}" id="0x{int(value) & 0xffffffff:08x}"/>')
print("</resources>")
