#!/usr/bin/env python3
"""Removes from a copy of src/main/java the files that excluded-sources.txt lists (paths or fnmatch patterns, ** = any depth)."""
import fnmatch, os, sys
root = sys.argv[1]
pats = [l.strip() for l in open("excluded-sources.txt", encoding="utf-8") if l.strip() and not l.startswith("#")]
exact = {p for p in pats if not any(c in p for c in "*?[")}
globs = [p.replace("**", "*") for p in pats if p not in exact]
for d, _, files in os.walk(root):
    for f in files:
        rel = os.path.relpath(os.path.join(d, f), root)
        if rel in exact or any(fnmatch.fnmatchcase(rel, g) for g in globs):
            os.remove(os.path.join(d, f))
