#!/usr/bin/env python3
"""Inlines aapt2 <macro> resources (Material 1.6+) in an unpacked AAR's res/ folder, in place:
Debian's aapt2 does not know the resource type 'macro'.

Usage: inline-macros.py <res dir>
"""
import os, re, sys

res = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
macros = {}
for path in files:
    for name, value in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(path, encoding="utf-8").read(), re.S):
        macros[name] = value.strip()
resolve = lambda s: re.sub(r"@macro/([\w.]+)", lambda m: resolve(macros[m.group(1)]), s)
for path in files:
    text = open(path, encoding="utf-8").read()
    new = resolve(re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S))
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
